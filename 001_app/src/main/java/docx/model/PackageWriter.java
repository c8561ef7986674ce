package docx.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The part streams of the package being saved: a part's stream is recorded when it is opened;
 * end() closes those still open, which makes each one's bytes its part's content, and flush()
 * flushes the parts closed since the last flush.
 */
public final class PackageWriter {

	private static final List<OutputStream> open = new ArrayList<OutputStream>();
	private static final List<FrameObject> written = new ArrayList<FrameObject>();

	private PackageWriter() {
	}

	static synchronized void opened(OutputStream stream) {
		open.add(stream);
	}

	static synchronized void closed(FrameObject part, OutputStream stream) {
		open.remove(stream);
		if (!written.contains(part)) {
			written.add(part);
		}
	}

	/** the element a saved document ends with: its last section's properties (the default page) */
	public static Node trailingNode() {
		return ElementFactory.createElement("sectPr", "w");
	}

	public static void end() {
		List<OutputStream> streams;
		synchronized (PackageWriter.class) {
			streams = new ArrayList<OutputStream>(open);
		}
		for (OutputStream stream : streams) {
			try {
				stream.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static void flush() {
		List<FrameObject> parts;
		synchronized (PackageWriter.class) {
			parts = new ArrayList<FrameObject>(written);
			written.clear();
		}
		for (FrameObject part : parts) {
			part.flush();
		}
	}
}
