package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hwpf.model.types.DOPAbstractType;
import org.apache.poi.hwpf.usermodel.Picture;

/**
 * The document properties (DOP) of a Word binary document. The library's class, given in the
 * tree with the library's members and the document's background picture (_bgPic), which the .doc
 * parser sets from the drawing group when the document has one. Bytes past the fields the
 * library knows are kept and written back as read.
 */
public final class DocumentProperties extends DOPAbstractType {
    private byte[] _preserved;
    /** The page background picture, null when the document has none. */
    public Picture _bgPic;

    public DocumentProperties(byte[] tableStream, int offset) {
        this(tableStream, offset, DOPAbstractType.getSize());
    }

    public DocumentProperties(byte[] tableStream, int offset, int length) {
        int size = DOPAbstractType.getSize();
        if (length >= size) {
            fillFields(tableStream, offset);
            // Bytes past the known fields are kept here and written back by writeTo; a length
            // exactly equal to the known size leaves this empty.
            _preserved = new byte[length - size];
            System.arraycopy(tableStream, offset + size, _preserved, 0, _preserved.length);
        } else {
            // A shorter DOP (older writers) reads as if padded with zeros.
            byte[] padded = new byte[size];
            // Copies no more than the table stream holds after offset, and nothing when offset is
            // past its end, so a truncated table still reads with zeros in the missing fields.
            System.arraycopy(tableStream, offset, padded, 0, Math.max(0, Math.min(length, tableStream.length - offset)));
            fillFields(padded, 0);
            _preserved = new byte[0];
        }
    }

    @Override
    public void serialize(byte[] data, int offset) {
        super.serialize(data, offset);
    }

    public void writeTo(ByteArrayOutputStream tableStream) throws IOException {
        byte[] supported = new byte[DOPAbstractType.getSize()];
        serialize(supported, 0);
        tableStream.write(supported);
        // The kept tail follows the known fields, so the written DOP is as long as the one read.
        tableStream.write(_preserved);
    }
}
