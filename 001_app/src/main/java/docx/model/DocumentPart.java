package docx.model;

/**
 * A part the main document's relationships point at (an image), kept under its relationship id.
 */
public class DocumentPart extends FrameObject {

	public DocumentPart() {
	}

	/** the name a related part is kept under: its relationship id */
	public static String partNameOf(String relationId) {
		// A related part is named by its relationship id, unchanged.
		return relationId;
	}
}
