/*
 * Main WordprocessingML document part: it carries the relationship type, content type and name
 * used for its package entry, owns the Document tree, and adds, removes and saves related parts.
 * attachDocument must run before any other document method, since each one dereferences the stored
 * document.
 */
package docx.model;

import docx.model.drawing.Document;

import java.io.IOException;
import java.util.ArrayList;

public class MainDocumentPart extends FrameObject {
	public static final String OFFICE_DOCUMENT_TYPE =
	        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";


	public static final String STRICT_OFFICE_DOCUMENT_TYPE =
	        "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument";

	public static final String MAIN_CONTENT_TYPE =
	        "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";
	

	protected Document document;

	public MainDocumentPart() {
		super();
		relationType = OFFICE_DOCUMENT_TYPE;
		contentType = MAIN_CONTENT_TYPE;
		partName = "document";
		category = "word";
	}

	public void attachDocument(Document document) {
		this.document = document;
		document.addChild(ElementFactory.createElement("body", ""));
	}

	/**
	 * Registers a new DocumentPart under the name DocumentPart.partNameOf derives from relationId,
	 * and returns it for the caller to fill.
	 */
	public DocumentPart createPart(String relationId) {
		String name = DocumentPart.partNameOf(relationId);
		DocumentPart part = new DocumentPart();
		part.setPartName(relationId);
		attachPart(part, name);
		return part;
	}

	public boolean removePart(String partName) {
		// The part is removed only if the listener no longer reports the name after unregistering;
		// otherwise it stays and false is returned.
		document.getListener().unregister(partName);
		if (!document.getListener().isRegistered(partName))
			return super.removeByName(partName);
		return false;
	}

	public void close() {
		document.close();
	}

	public ParentNode getDocumentBody() {
		return document.getBodyElement();
	}

	public void save() throws IOException {
		// Order matters: the namespace declarations and the trailing node go onto the tree, the
		// parts the listener collects are removed, and only then is the package writer ended and
		// flushed.
		declareNamespace(Namespace.A.ordinal());
		declareNamespace(Namespace.PIC.ordinal());
		document.addChild(PackageWriter.trailingNode());
		ArrayList<String> removed = new ArrayList<>();
		document.getListener().collectNames(removed);
		for (String name : removed) {
			super.removeByName(name);
		}
		PackageWriter.end();
		PackageWriter.flush();

	}

	/**
	 * creates the part object for a related relationship; only image relations get one
	 */
	@Override
	public FrameObject createRelatedPart(Relationship relation) {
		if (relation == null)
			return null;
		final String type = relation.type;
		switch (type) {
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image":
				return new DocumentPart();
			default:
				return null;
		}
	}

	private void declareNamespace(int namespaceIndex) {
		// Example: PIC has ordinal 17, so this sets attribute xmlns:pic to the DrawingML picture
		// URI.
		String namespace = "xmlns:" + Namespace.namespacePrefix(namespaceIndex);
		document.replaceAttribute(namespace, Namespace.namespaceUri(namespaceIndex));
	}
}
