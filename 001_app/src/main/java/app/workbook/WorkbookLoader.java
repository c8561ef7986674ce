/*
 * Scans a record stream held in a RecordBuffer and sorts out its substreams. Each record starts
 * with a 2-byte code and a 2-byte size, and the record with code 2057 gives the kind of substream
 * that follows through a subtype. The workbook-globals substream is handed to a WorkbookParser,
 * and each worksheet gets a SheetEntry. After the scan every SheetEntry is loaded against this
 * loader, which serves fonts from the globals' font list through getFont.
 */
package app.workbook;

import app.office.biff.io.ByteUtils;
import app.office.biff.io.RecordBuffer;
import app.office.biff.stream.RecordStream;
import app.office.biff.stream.font.FontInfo;
import app.sheet.ExcelReaderContext;
import app.error.SheetException;
import app.log.Log2;
import app.office.reader.ReaderCallback;
import app.office.reader.workbook.WorkbookParser;
import xls.format.style.FontRecord;

import java.util.HashMap;
import java.util.Vector;

public class WorkbookLoader extends RecordStream {
	
	public Workbook2		globals=new Workbook2((short)1250);
	public WorkbookParser	workbook;
	/**
	 * One entry per worksheet substream, in stream order.
	 */
	public Vector<SheetEntry>	sheets=new Vector();
	public Vector<NameEntry>	names=new Vector();
    public HashMap<Integer, Vector<FormatRun>> formatRuns = new HashMap();
    public static final short		BOF_TYPE_WORKBOOK=5;
    public static final short		BOF_ST_WORKBOOK=5;
    public static final short		BOF_TYPE_WORKSHEET=16;
    public static final short		BOF_ST_WORKSHEET=16;
    public static final short		BOF_ST_CHART=32;
    public static final short		BOF_ST_MACRO=64;
    public static final short		DEFAULT_CODEPAGE=1250;


    public boolean loadContent(ExcelReaderContext ctx, RecordBuffer view, ReaderCallback.Sink builder) throws SheetException{
        globals.init(ctx);
        buffer=view.getData();
        bufferSize=view.getSize();
        // One flag per byte of the buffer, sized afresh on each call.
        processed=new boolean[bufferSize];
        int			pos=0;
        lastIndex=-1;
		System.out.println("loadContent"+" BUFSIZE: "+bufferSize);
		// Worksheet, chart and macro substreams all raise this count, so a worksheet's index is
		// its place among all of them; the first one gets 0.
		int sheetIndex = -1;
		
        SheetEntry		state;
        while(pos<bufferSize)
        {
            int code;
            int size;
			try{
                code=ByteUtils.getShort(buffer, pos);
                size=ByteUtils.getUShort(buffer, pos+2);
			}catch(IndexOutOfBoundsException e){e.printStackTrace();break;}
            // offset to continue at, or 0 to step over the current record
            int next=0;
            switch(code){
            
            case 2057:
                {
                    // The subtype is the second 2-byte field of the body, after the 4-byte header.
                    int subtype=ByteUtils.getShort(buffer, pos+4+2);
					switch(subtype){
                    case BOF_ST_WORKBOOK:
                        {
							System.out.println("BOF_ST_WORKBOOK offset: "+pos);
                            // start of Workbook Globals
                            workbook=new WorkbookParser();
                            // The parser reads the globals substream and returns the offset to
                            // resume at, so the loop jumps past it.
                            next=workbook.parse(source, this, builder, pos);
                        }
                        break;
                        case BOF_ST_WORKSHEET:
						// worksheet
						sheetIndex++;
						Log2.log("WorkBookStreamObj","BOF_ST_WORKSHEET offset: "+pos);
                        Log2.log("WorkBookStreamObj","SHEET_INFO_DEBUG, BOF_ST_WORKSHEET index:"+sheetIndex);
                        // no streamObj entry
                        if(globals.findSheetInfo(pos)==null){
                            // then create one
                            globals.createSheetInfo(pos);
                        }
                        
                       
                        state=new SheetEntry(ctx, sheetIndex, pos);
                        sheets.add(state);
                        
                        break;
						case BOF_ST_CHART:
							sheetIndex++;
							Log2.log("WorkBookStreamObj","SHEET_INFO_DEBUG BOF_ST_CHART index:"+sheetIndex);
							break;
						case BOF_ST_MACRO:
							sheetIndex++;
                            Log2.log("WorkBookStreamObj","SHEET_INFO_DEBUG BOF_ST_MACRO index:"+sheetIndex);
							break;
                        default:break;
                    }
				break;
				}
                case 10:{
					System.out.println("loadContent"+" EOF");
					break;
				}
            default:break;
            }
			// With no resume offset the loop steps over the 4-byte header and the body: a record
			// at 100 with size 18 leads to 122.
			if (next==0){
				pos+=4;
				pos+=size;
				continue;
			}
			pos=next;
        }// eof while
		
		// Sheets load only after the whole stream is scanned, so globals read anywhere in it are
		// already in place.
		for(SheetEntry sh:sheets){
			sh.load(null, this);
		}

		return true;
    }
   
	@Override
	public FontInfo getFont(int id)
    {
        // The index 4 is omitted in all lists so we must adjust it if necessary
        if(id>4)
        {
            --id;
        }
        // Out-of-range ids and empty slots give null rather than an exception.
        if(id<0 || id>=globals.fonts.size())
        {
            return null;
        }
        FontRecord tmp=globals.fonts.get(id);
        if(tmp==null)
        {
            return null;
        }
        // A fresh FontInfo is filled from the record's values, so changing it does not touch the
        // stored font.
        FontInfo        ret=new FontInfo();
        
        ret.height=tmp.height;
        ret.italic=tmp.italic;
        ret.strikeout=tmp.strikeout;
        ret.outline=tmp.outline;
        ret.shadow=tmp.shadow;
        ret.condense=tmp.condense;
        ret.extend=tmp.extend;
        ret.colorIndex=tmp.colorIndex;
        ret.weight=tmp.weight;
        ret.escapement=tmp.escapement;
        ret.underline=tmp.underline;
        ret.family=(byte)tmp.family;
        ret.charset=(byte)tmp.charset;
        ret.fontName=tmp.fontName.getText();
        
        return ret;

    }
	public Workbook2 getGlobals() {
		
		return globals;
	}
}
