package docx.model;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A part of the document package: its name, content type, relationship type, folder and the bytes
 * last written to it.
 */
public class FrameObject {

	protected String partName;
	protected String contentType;
	protected String relationType;
	protected String category;

	private byte[] content = new byte[0];

	public FrameObject() {
	}

	/**
	 * a stream whose bytes become the part's content when it is closed
	 */
	public OutputStream getOutputStream() {
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				content = toByteArray();
			}
		};
	}

	public String getPartContent() {
		return new String(content, StandardCharsets.UTF_8);
	}

	/**
	 * content is kept in memory; nothing to write out
	 */
	public void flush() {
	}
}
