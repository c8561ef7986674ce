package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.data.TextBlock;

/**
 * The text a formula gave (STRING, 0x0207), after its FORMULA: a 2-byte character count, a flags
 * byte whose bit 0 says the characters take two bytes, then the characters.
 */
public class StringRecord {

    public static final int SID = 0x207;

    public TextBlock value = new TextBlock();

    public int getType() {
        return SID;
    }

    public void read(Record record) {
        int count = record.readUShort();
        boolean wide = (record.readUByte() & 1) != 0;
        StringBuilder builder = new StringBuilder(count);
        // Stops early when the record runs out, so a short record gives a shorter string rather
        // than failing. A one-byte character is taken as the code point of that byte.
        for (int i = 0; i < count && record.available() >= (wide ? 2 : 1); i++) {
            builder.append((char) (wide ? record.readUShort() : record.readUByte()));
        }
        value.part = new TextBlock.Part();
        value.part.type = TextBlock.STRING;
        value.part.text = builder.toString();
    }
}
