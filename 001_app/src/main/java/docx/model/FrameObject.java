package docx.model;

import docx.model.io.PackageReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A part of the document package: its name, content type, relationship type, folder, the bytes
 * last read or written to it, and the parts its relationships point at (by relationship id).
 */
public class FrameObject {

	protected String partName;
	protected String contentType;
	protected String relationType;
	protected String category;

	/**
	 * Never null. It stays empty until load finds the part or a returned stream is closed.
	 */
	private byte[] content = new byte[0];
	private final Map<String, FrameObject> relatedParts = new LinkedHashMap<String, FrameObject>();

	public FrameObject() {
	}

	/**
	 * a stream whose bytes become the part's content when it is closed
	 */
	public OutputStream getOutputStream() {
		OutputStream stream = new ByteArrayOutputStream() {
			@Override
			public void close() {
				// Bytes are taken only on close, so writes without a close never reach content.
				content = toByteArray();
				// Every close copies the buffer again and tells PackageWriter again.
				PackageWriter.closed(FrameObject.this, this);
			}
		};
		PackageWriter.opened(stream);
		return stream;
	}

	public String getPartContent() {
		// Decoded as UTF-8, whatever encoding the part declares.
		return new String(content, StandardCharsets.UTF_8);
	}

	/** the content of the related part kept under the name, null when there is none */
	public String getPartContent(String name) {
		FrameObject part = relatedParts.get(name);
		return part != null ? part.getPartContent() : null;
	}

	/**
	 * content is kept in memory; nothing to write out
	 */
	public void flush() {
	}

	public String getRelationType() {
		return relationType;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	/**
	 * reads the part's content from the package: the part named name, which the relationship
	 * from parent (null for the package) points at
	 */
	public void load(PackageReader source, FrameObject parent, Relationship relation, String name) {
		try {
			byte[] bytes = source.read(name);
			// A part missing from the package keeps its earlier content rather than becoming
			// empty.
			if (bytes != null) {
				content = bytes;
			}
		} catch (IOException e) {
			// The overridable signature declares no checked exception, hence the unchecked
			// wrapper.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * the part for a relationship of this one, null for relationships it keeps no part for
	 */
	public FrameObject createRelatedPart(Relationship relation) {
		// By default a part keeps no related parts. Subclasses override this to keep some.
		return null;
	}

	/** keeps a related part under the name (its relationship id) */
	protected void attachPart(FrameObject part, String name) {
		// A second part under the same id replaces the first.
		relatedParts.put(name, part);
	}

	/** drops the related part kept under the name; false when there was none */
	protected boolean removeByName(String name) {
		return relatedParts.remove(name) != null;
	}
}
