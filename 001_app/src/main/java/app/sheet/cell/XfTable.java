/*
 * Reads the workbook's XF records from the stream, splits them into style XFs and cell XFs by
 * their extended-format flag, and writes both lists as cellStyleXfs and cellXfs. Each XF gets a
 * running index in stream order, and cell XFs are also recorded in the shared WorkbookInfo
 * together with their position in the cell list. Optional extension records, read after them, are
 * attached to matching XFs by mergeExtensions. mergeExtensions walks both lists in ascending index
 * order and then applies each XF's properties. read must run before mergeExtensions, addXf or
 * writing.
 */
package app.sheet.cell;

import app.log.Log2;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.records.XfCrcRecord;
import app.office.xls.model.records.XfExtRecord;
import xls.format.style.XfRecord;
import app.office.xls.sax.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XfTable extends RecordPart {
    
    /**
     * Passed to each XfRecord built in read, so both must be set before read.
     */
    public int version;
    public int flags;

    /**
     * Set only when the stream holds the record read at 0x87C; null otherwise.
     */
    public XfCrcRecord xfCrc;
    
    app.office.xls.model.WorkbookInfo workbookInfo;
    /**
     * XF样式
     */
    protected Vector<XfRecord> cellXfs;
    /**
     * cellStyle样式
     */
    protected Vector<XfRecord> styleXfs;
    /**
     * 后续样式扩展信息
     */
    protected Vector<XfExtRecord> xfExts;

    int startIndex;

    public XfTable() {
        cellXfs = new Vector<XfRecord>();
        styleXfs = new Vector<XfRecord>();
        xfExts = new Vector<XfExtRecord>();
        startIndex = 0;
    }

    @Deprecated
    @Override
    public int write(Document document, Element parent) {
        // Style XFs come first, then cell XFs, and each element's count is the size of its own
        // list.
        Element xfs = document.createElement("cellStyleXfs");
        parent.appendChild(xfs);
        xfs.setAttribute("count", String.valueOf(styleXfs.size()));

        for (XfRecord xf : styleXfs) {
            xf.toXml(document, xfs);
        }

        xfs = document.createElement("cellXfs");
        parent.appendChild(xfs);
        xfs.setAttribute("count", String.valueOf(cellXfs.size()));

        for (XfRecord xf : cellXfs) {
            xf.toXml(document, xfs);
        }

        return 0;
    }

    /**
     * 加载<cellxf>之后再加载<dxf>, 合并二者.
     */
    public void mergeExtensions() {
        int i, j;
        XfRecord xf;
        XfExtRecord dxf;
        int xf_index, dxf_index;

        // Merge walk, so both lists must be in ascending index order. An extension with an index
        // above the current XF stops the search, and dxf_index moves only past a matched record.
        // For example, extensions for 3 and 7 against XFs 3, 5 and 7 match 3, find none for 5,
        // then match 7.
        dxf_index = 0;
        
        /**
         * 先处理cellStyleXfs.
         */
        for (i = 0; i < styleXfs.size(); ++i) {
            xf = styleXfs.get(i);

            for (j = dxf_index; j < xfExts.size(); ++j) {
                dxf = xfExts.get(j);
                xf_index = dxf.xfIndex;
                if (xf_index > xf.index)
                { // 跳出了.
                    break;
                }
                if (xf_index == xf.index) { // cellxf.
                    xf.styleProps.extension = dxf.properties;
                    dxf_index = j + 1;
                    break;
                }
            }

            // apply runs for every style XF, whether or not an extension matched.
            xf.styleProps.apply();
        }

        /**
         * 处理cellXfs.
         */
        dxf_index = 0;
        // The walk starts again at the first extension, because style and cell XFs share one
        // running index space.
        for (i = 0; i < cellXfs.size(); ++i) {
            xf = cellXfs.get(i);
            // Only cell XFs flagged as having an extension search the list; the others go straight
            // to apply.
            if (!xfExts.isEmpty() && xf.cellProps.hasExtension) { // dxF中定义了.
                for (j = dxf_index; j < xfExts.size(); ++j) {
                    dxf = xfExts.get(j);
                    xf_index = dxf.xfIndex;
                    if (xf_index > xf.index)
                    { // 跳出了.
                        break;
                    }

                    if (xf_index == xf.index) { // cellxf.
                        xf.cellProps.extension = dxf.properties;
                        dxf_index = j + 1;
                        break;
                    }
                }
            }
            xf.cellProps.apply();
        }
    }

    @Override
    public int write(TransformerHandler handler) {
        // Writes the same two blocks as the DOM writer, style XFs first; a SAXException is printed
        // and 0 is still returned.
        try {
            SaxAttributes attrs = new SaxAttributes();

            attrs.add("count", String.valueOf(styleXfs.size()));
            handler.startElement("", "", "cellStyleXfs", attrs);
            for (XfRecord xf : styleXfs) {
                xf.toSax(handler);
            }
            handler.endElement("", "", "cellStyleXfs");
            
            attrs.clear();
            attrs.add("count", String.valueOf(cellXfs.size()));
            handler.startElement("", "", "cellXfs", attrs);
            for (XfRecord xf : cellXfs) {
                xf.toSax(handler);
            }
            handler.endElement("", "", "cellXfs");
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public boolean read(RecordStream ss) {
        Record workbook;
        boolean found = false;

        workbookInfo = ss.getWorkbookInfo();
        Vector<Record> xfs = ss.getRecords(0xE0, 0, 0); // XF

        /**
         * 样式索引值是连续的。
         */
        int style_xf = 0;
        int cell_xf = 0;
        if (xfs != null && !xfs.isEmpty()) {
            // Each XF record gets the next running index in stream order, starting at 0.
            int index = 0;
            XfRecord xf;
            for (Record xf_info : xfs) {
                xf = new XfRecord(version, flags);
                xf.read(xf_info);
                
                xf.index = index++;
                // Flagged records go to styleXfs; the rest go to cellXfs and are mapped from their
                // running index to their position in cellXfs. For example, with XFs 0 and 1 as
                // style and 2 as cell, index 2 maps to 0.
                if (xf.hasExtendedFormat) {
                    styleXfs.add(xf);
                    style_xf++;
                } else {
                    cellXfs.add(xf);
                    cell_xf++;
                    workbookInfo.mapXf(xf.index, cell_xf - 1);
                }
            }
            found = true;
        }
        // Counts are stored only when positive, so a stream without XF records keeps the
        // workbook's earlier counts.
        if (cell_xf > 0)
            workbookInfo.cellXfCount = cell_xf;
        if (style_xf > 0)
            workbookInfo.styleXfCount = style_xf;

        // Extension records are read only when the record at 0x87C is present.
        workbook = ss.getRecord(0x87C);
        if (workbook != null) {
            xfCrc = new XfCrcRecord();
            xfCrc.read(workbook);

            xfs = ss.getRecords(0x87D, 0, 0x0FD2);
            if (xfs != null && !xfs.isEmpty()) {
                XfExtRecord dxf;
                for (Record xf_info : xfs) {
                	dxf = new XfExtRecord();
                    dxf.read(xf_info);
                    xfExts.add(dxf);
                }
            }
            found = true;
        }

        // True when either XF records or the 0x87C record were found.
        return found;
    }

    /**
     * Appends a cell XF and raises cellXfCount by one to match. workbookInfo is set by read, so
     * read must run first.
     */
    public void addXf(XfRecord xf) {
        cellXfs.add(xf);
        workbookInfo.cellXfCount++;
		Log2.log("XFS", "[styleedit] onCreateXF, total:" + cellXfs.size() 
				+ " XLSConverter.getGlobalWorkbookInfo().cellXfs_count:" + workbookInfo.cellXfCount);
    }
}
