/*
 * Parses a simple text-output record: a word with the byte count, the string bytes padded to an
 * even length, then y and x, with the text decoded by TextDecoder for the given charset.
 */
package a.f.u.a.p;

import a.f.u.a.WmfRecord;
import a.f.u.c.RecordReader;
import a.f.u.c.TextDecoder;

import java.io.IOException;

public class TextOutRecord extends WmfRecord {

	public TextOutRecord(RecordReader reader, int charset) throws IOException {
		int length = reader.readWord();
		byte[] databytes = null;
		databytes = reader.readBytes(length);
		// An odd byte count leaves a pad byte before y; skipping it makes y and x read from the
		// right position, so 5 bytes are followed by one skipped byte.
		if (length % 2 == 1) {
			reader.skipPadding();
		}
		y = reader.readWord();
		x = reader.readWord();

		text = TextDecoder.decodeText(databytes, charset);

	}

}
