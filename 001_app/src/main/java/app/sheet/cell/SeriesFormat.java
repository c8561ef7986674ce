/*
 * Reads an optional series header and then up to three series records from the stream, each
 * followed by a run of point records. Every point record with id 0x0203, 0x0205, 0x0201 or 0x0204
 * is built with the stream's workbook and read. It is then appended to the points of the series
 * just read, until the next record has another id. The result only tells whether the header was
 * found.
 */
package app.sheet.cell;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import xls.format.style.AreaRecord;
import xls.format.style.BarRecord;
import xls.format.style.LineRecord;
import xls.format.style.Series;
import xls.format.style.SeriesHeader;
import xls.format.style.SeriesPoint;
import xls.format.style.ValueRecord;

import java.util.Vector;

public class SeriesFormat extends ChartComponent
{
    /**
     * Series in stream order; each holds the point records that followed it.
     */
    public Vector<Series> series;
    SeriesHeader header;
    
    public SeriesFormat()
    {
        this.series = new Vector<Series>();
    }

    @Override
    public boolean readRecords(RecordStream recordStream)
    {
        // 0x200 SeriesHeader
        boolean status = false;
        Record recordA = recordStream.findRecord(0x0200);
        if(null != recordA)
        {
            this.header = new SeriesHeader();
            this.header.read(recordA); status = true;
        }
        
        // 0x1065 Series, at most three entries
        int m = 0;
        // The loop ends at the first record whose id is not 0x1065, or once the pre-incremented m
        // reaches 4.
        while((0x1065 == recordStream.peekId()) && (++m < 4))
        {
            // 0x1065 Series
            Record recordB = recordStream.findRecord(0x1065);
            
            Series seriesRec = new Series();
            seriesRec.read(recordB);
            
            this.series.add(seriesRec);
            
            // series data
            for(;;)
            {
                SeriesPoint sp = null;
                // Each pass looks at the next id; a recognized id yields one point, and any other
                // id leaves sp null and ends this series' data.
                int id = recordStream.peekId();
                
                // 0x0203 ValueRec
                if(0x0203 == id)
                {
                    ValueRecord vr = new ValueRecord(recordStream.getWorkbook());
                    sp = vr;
                    
                    Record recordC = recordStream.findRecord(0x0203);
                    vr.read(recordC);
                }
                
                // 0x0205 AreaRecord
                else if(0x0205 == id)
                {
                    AreaRecord ar = new AreaRecord(recordStream.getWorkbook());
                    sp = ar;
                    
                    Record recordC = recordStream.findRecord(0x0205);
                    ar.read(recordC);
                }
                
                // 0x0201 BarRecord
                else if(0x0201 == id)
                {
                    BarRecord br = new BarRecord(recordStream.getWorkbook());
                    sp = br;
                    
                    Record recordC = recordStream.findRecord(0x0201);
                    br.read(recordC);
                }
                
                // 0x0204 LineRecord
                else if(0x0204 == id)
                {
                    LineRecord lr = new LineRecord(recordStream.getWorkbook());
                    sp = lr;
                    
                    Record recordC = recordStream.findRecord(0x0204);
                    lr.read(recordC);
                }
                
                if(null == sp)
                {
                    // end of data
                    break;
                }
                
                // Points go to the most recently added series, in the order they appear in the
                // stream.
                seriesRec.points.add(sp);
            }
        }
        
        // A stream with series records but no header still returns false, though the series read
        // are kept.
        return status;
    }
}
