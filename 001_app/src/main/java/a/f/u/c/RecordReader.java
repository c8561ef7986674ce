package a.f.u.c;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian fields of metafile records: 16-bit words (signed, as coordinates are),
 * 32-bit double words and byte strings.
 */
public class RecordReader {
	private final DataInputStream in;

	public RecordReader(InputStream stream) {
		in = new DataInputStream(stream);
	}

	public int readWord() throws IOException {
		int lo = in.read();
		int hi = in.read();
		if ((lo | hi) < 0)
			throw new EOFException();
		// The cast to short sign-extends, so bytes FF FF give -1, not 65535.
		return (short) ((hi << 8) | lo);
	}

	public int readDword() throws IOException {
		// Masked back to 16 bits so that a negative low word cannot fill the high half.
		int lo = readWord() & 0xFFFF;
		int hi = readWord() & 0xFFFF;
		return (hi << 16) | lo;
	}

	public byte[] readBytes(int count) throws IOException {
		byte[] bytes = new byte[count];
		in.readFully(bytes);
		return bytes;
	}

	/** Skips the byte that pads an odd-length string to a word. */
	public void skipPadding() throws IOException {
		if (in.read() < 0)
			throw new EOFException();
	}
}
