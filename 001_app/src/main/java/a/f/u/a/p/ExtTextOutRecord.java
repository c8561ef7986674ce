/*
 * Parses an extended text-output record from a RecordReader. It reads the reference point, string
 * length and option flags, an optional clip rectangle, and the string bytes decoded with
 * TextDecoder for the given charset. When words remain, it also reads per-character dx offsets,
 * plus dy offsets when hasPairedOffsets is set. length counts the record's remaining 16-bit words
 * and shrinks as each part is consumed, so it decides how many offsets are read.
 */
package a.f.u.a.p;

import a.f.u.a.WmfRecord;
import a.f.u.c.RecordReader;
import a.f.u.c.TextDecoder;

import android.graphics.Rect;

import java.io.IOException;
import java.util.Arrays;

public class ExtTextOutRecord extends WmfRecord {

	public ExtTextOutRecord(RecordReader reader, int length, int charset)
			throws IOException {

		y = reader.readWord();
		x = reader.readWord();
		int stringlength = reader.readWord();
		options = reader.readDword();

		byte[] databytes = null;
		length -= 4;
		readReserved();

		// options 0x06: clipped or opaque, a clip rectangle follows
		if ((options & 6) > 0) {
			this.clipRect = new Rect();
			clipRect.left = reader.readWord();
			clipRect.top = reader.readWord();
			clipRect.right = reader.readWord();
			clipRect.bottom = reader.readWord();
			length -= 4;
		}

		databytes = reader.readBytes(stringlength);
		if (stringlength % 2 == 1) {
			reader.skipPadding();
		}
		// String bytes are counted in whole words, so 5 bytes use 3 words.
		length = length - ((stringlength + 1) / 2);

		text = TextDecoder.decodeText(databytes, charset);

		if (length > 0) {

			if (hasPairedOffsets) {
				// With paired offsets each entry takes two words, so the entry count is half the
				// remaining words.
				length = length / 2;
			}

			// the offset count comes from the record size, so the arrays
			// grow only as far as words are actually read
			int capacity = Math.min(length, Math.max(stringlength, 1));
			if (!hasPairedOffsets) {
				dxOffsets = new int[capacity];
				for (int i = 0; i < length; i++) {
					if (i == dxOffsets.length)
						dxOffsets = grow(dxOffsets, length);
					dxOffsets[i] = reader.readWord();
				}
			} else {
				dxOffsets = new int[capacity];
				dyOffsets = new int[capacity];
				for (int i = 0; i < length; i++) {
					if (i == dxOffsets.length) {
						dxOffsets = grow(dxOffsets, length);
						dyOffsets = grow(dyOffsets, length);
					}
					dxOffsets[i] = reader.readWord();
					dyOffsets[i] = reader.readWord();
				}
			}
			// When the offset count differs from the decoded text length, decodeOffsets realigns
			// the offsets against the raw bytes and charset.
			if (dxOffsets != null && dxOffsets.length > 0
					&& dxOffsets.length != text.length()) {
				dxOffsets = TextDecoder.decodeOffsets(databytes, dxOffsets,
						charset);
			}
			if (dyOffsets != null && dyOffsets.length > 0
					&& dyOffsets.length != text.length()) {
				dyOffsets = TextDecoder.decodeOffsets(databytes, dyOffsets,
						charset);
			}

		}
	}

	/**
	 * Doubles the capacity but never past total; for example, length 2 with total 10 gives 4. The
	 * long arithmetic keeps the doubling from overflowing int.
	 */
	private static int[] grow(int[] values, int total) {
		int size = (int) Math.min((long) total, 2L * values.length);
		return Arrays.copyOf(values, size);
	}
}
