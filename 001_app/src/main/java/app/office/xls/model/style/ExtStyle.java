package app.office.xls.model.style;

import java.util.ArrayList;

import app.office.xls.io.Record;

/**
 * The colours the workbook keeps for its charts' client (CLRTCLIENT record): foreground,
 * background and neutral, each "RRGGBB".
 */
public class ExtStyle {
    public final ArrayList<String> colors = new ArrayList<>();

    public void read(Record record) {
        int count = record.readUShort();
        for (int i = 0; i < count && record.available() >= 4; i++) {
            int red = record.readUByte();
            int green = record.readUByte();
            int blue = record.readUByte();
            record.readUByte();
            colors.add(String.format("%02X%02X%02X", red, green, blue));
        }
    }
}
