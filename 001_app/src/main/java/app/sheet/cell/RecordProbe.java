package app.sheet.cell;

import app.office.xls.io.RecordStream;

/**
 * Takes the shape property records of a chart part (0x08A4 and their continue records 0x087F)
 * that a reader does not use.
 */
public class RecordProbe {

    /** Takes the next record when it is one of these; returns whether it did. */
    public boolean accept(RecordStream stream) {
        int id = stream.peekId();
        // Any other record is left at the stream head.
        if (0x08A4 == id || 0x087F == id) {
            stream.findRecord(id);
            return true;
        }
        return false;
    }
}
