package app.sheet.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.office.xls.io.RecordStream;
import xls.format.style.LineRecord;
import xls.format.style.ValueRecord;

import org.junit.Test;

public class SeriesFormatTest {

    /**
     * Writes one record as a little-endian 16-bit id, a 16-bit data length, then the data. Each
     * int in data becomes one byte, since ByteArrayOutputStream.write keeps only the low 8 bits.
     */
    private static void record(ByteArrayOutputStream out, int sid, int... data) {
        out.write(sid & 0xFF);
        out.write(sid >> 8);
        out.write(data.length & 0xFF);
        out.write(data.length >> 8);
        for (int b : data) {
            out.write(b);
        }
    }

    @Test
    public void pointsFollowTheirSeriesAndAFourthSeriesStays() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 0x1065, 1, 0);
        // 2.5 at row 1, column 2, format 15
        record(out, 0x0203, 1, 0, 2, 0, 15, 0, 0, 0, 0, 0, 0, 0, 4, 0x40);
        record(out, 0x1065, 2, 0);
        record(out, 0x0204, 0, 0, 0, 0, 15, 0, 2, 0, 0, 'Q', '1');
        record(out, 0x1065, 3, 0);
        // This fourth 0x1065 record is not consumed: the read stops with it as the next id, so
        // three series are kept.
        record(out, 0x1065, 1, 0);
        RecordStream stream = new RecordStream(new ByteArrayInputStream(out.toByteArray()), null);

        SeriesFormat format = new SeriesFormat();
        // no 0x0200 header in front
        assertTrue(!format.readRecords(stream));
        assertEquals(3, format.series.size());
        ValueRecord value = (ValueRecord) format.series.get(0).points.get(0);
        assertEquals(2.5, value.value, 0);
        assertEquals(2, value.column);
        assertEquals("Q1", ((LineRecord) format.series.get(1).points.get(0)).text);
        // The stream is left on the unread 0x1065 record, where the next reader starts.
        assertEquals(0x1065, stream.peekId());
    }
}
