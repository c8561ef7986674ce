package docx.model;

import docx.model.io.PackageReader;
import docx.model.io.xml.XmlWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * [Content_Types].xml: the default content type of each file extension and the overrides of
 * single parts; written back when closed.
 */
public class ContentTypesPart extends FrameObject {

	private static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";

	private final Map<String, String> defaults = new LinkedHashMap<String, String>();
	private final Map<String, String> overrides = new LinkedHashMap<String, String>();

	public ContentTypesPart() {
		partName = PackageRelationships.CONTENT_TYPES_NAME;
		contentType = NAMESPACE;
	}

	public void setDefaults(Map<String, String> defaults) {
		// putAll merges. An extension already present keeps its position and takes the new type.
		this.defaults.putAll(defaults);
	}

	public void addOverride(String partName, String contentType) {
		// Adding a part again replaces its content type but keeps its first position in the
		// output.
		overrides.put(partName, contentType);
	}

	/** reads the overrides of [Content_Types].xml (the part has one place; name is not used) */
	@Override
	public void load(PackageReader source, FrameObject parent, Relationship relation, String name) {
		try {
			byte[] bytes = source.read(PackageRelationships.CONTENT_TYPES_NAME);
			if (bytes != null) {
				// Only Override elements are read here, and Defaults come through setDefaults. A
				// package without this part leaves overrides as they are.
				PackageRelationships.readContentTypes(bytes, "Override", "PartName", overrides);
			}
		} catch (IOException e) {
			// load declares no checked exception, so read failures are passed on unchecked.
			throw new UncheckedIOException(e);
		}
	}

	/** writes the content types into the part */
	public void close() throws IOException {
		OutputStream stream = getOutputStream();
		XmlWriter writer = new XmlWriter(stream, true);
		writer.startElement("", "Types", NAMESPACE);
		writer.writeAttribute("", "xmlns", "", NAMESPACE);
		for (Map.Entry<String, String> entry : defaults.entrySet()) {
			writer.startElement("", "Default", NAMESPACE);
			writer.writeAttribute("", "Extension", "", entry.getKey());
			writer.writeAttribute("", "ContentType", "", entry.getValue());
			writer.endElement();
		}
		for (Map.Entry<String, String> entry : overrides.entrySet()) {
			writer.startElement("", "Override", NAMESPACE);
			writer.writeAttribute("", "PartName", "", entry.getKey());
			writer.writeAttribute("", "ContentType", "", entry.getValue());
			writer.endElement();
		}
		// finish comes before close so that the whole document is in the buffer when close copies
		// it.
		writer.finish();
		// Closing the stream is what stores the XML as this part's content and tells
		// PackageWriter. Without it nothing is kept.
		stream.close();
	}
}
