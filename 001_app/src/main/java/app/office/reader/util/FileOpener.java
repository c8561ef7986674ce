package app.office.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

import app.doc.core.xls.SharedStrings;
import app.error.ErrorCode;
import app.error.SheetException;
import app.office.xls.sax.SaxAttributes;
import app.sheet.CfSheetAdapter;
import app.sheet.ExcelReaderContext;
import app.sheet.WorkbookAdapter;

/**
 * Saves a binary workbook with its edits as an xlsx package in the temp folder: the workbook and
 * its sheets, the styles and the shared strings, each sheet's data with the edits made on it.
 */
public class FileOpener {

    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String PKG_REL = "http://schemas.openxmlformats.org/package/2006/relationships";

    private final ExcelReaderContext context;
    private WorkbookAdapter workbook;
    private String resultPath;
    private File target;
    private ZipOutputStream zip;

    public FileOpener(ExcelReaderContext context) {
        this.context = context;
    }

    /** Starts the package for the workbook read from path, in the folder tmpPath. */
    public void open(String path, WorkbookAdapter workbook, String tmpPath) throws IOException {
        this.workbook = workbook;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The source name without its last extension, then the current milliseconds, so repeated
        // saves differ: "book.xls" becomes "book_<millis>.xlsx". A name whose only dot is the
        // first character keeps the whole name.
        target = new File(tmpPath, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".xlsx");
        // The stream stays open until finish or close. zip is the only handle to it.
        zip = new ZipOutputStream(new FileOutputStream(target));
    }

    /** Writes the package's parts; sheets not read yet are read first. */
    public void parse() throws SheetException, IOException {
        try {
            // Sheets take rId1 to rId(count), styles rId(count+1) and shared strings rId(count+2).
            // contentTypes, writeWorkbook, writeRels and the sheet loop must all use this same
            // count.
            int count = workbook.getNumberOfSheets();
            put("[Content_Types].xml", contentTypes(count));
            put("_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"" + PKG_REL + "\"><Relationship Id=\"rId1\" Type=\"" + REL
                    + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            writeWorkbook(count);
            writeRels(count);
            // styles.xml is written by a SAX handler straight into the open entry. The entry is
            // closed only after endDocument has flushed it.
            zip.putNextEntry(new ZipEntry("xl/styles.xml"));
            TransformerHandler styles = newHandler(zip);
            styles.startDocument();
            workbook.workbook.rawStyles.writeStyleSheet(styles);
            styles.endDocument();
            zip.closeEntry();
            writeSharedStrings(workbook.workbook.sharedStrings);
            for (int i = 0; i < count; i++) {
                CfSheetAdapter sheet = workbook.sheets2.get(i);
                // A sheet not read yet is parsed here, so its data with its edits can be written.
                if (sheet.sheetData == null) {
                    sheet.parse(null, workbook);
                }
                // The name sheet(i+1).xml must match the Target in writeRels and the PartName in
                // contentTypes.
                zip.putNextEntry(new ZipEntry("xl/worksheets/sheet" + (i + 1) + ".xml"));
                TransformerHandler handler = newHandler(zip);
                handler.startDocument();
                // The worksheet element and its namespaces are opened here. writeSax writes only
                // what goes inside it.
                SaxAttributes attrs = new SaxAttributes();
                attrs.add("xmlns", MAIN);
                attrs.add("xmlns:r", REL);
                handler.startElement(MAIN, "", "worksheet", attrs);
                sheet.writeSax(handler);
                handler.endElement(MAIN, "", "worksheet");
                handler.endDocument();
                zip.closeEntry();
            }
        } catch (SAXException e) {
            throw new SheetException(ErrorCode.WRITE_FAILED, "xls save: " + e.getMessage());
        }
    }

    /** Ends the package; the result path is set once it is complete. */
    public void finish() throws IOException {
        // resultPath is set only after the zip closes without error, so a failed save reports a
        // null path.
        zip.close();
        zip = null;
        resultPath = target.getPath();
    }

    public String getResultPath() {
        return resultPath;
    }

    /** The saved package to put in place of the workbook. */
    public String getSourcePath() {
        return resultPath;
    }

    public void close() {
        // Does nothing after finish, which nulls zip. A close error is printed, not thrown, so
        // this can run on any failure path.
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            zip = null;
        }
    }

    private void writeWorkbook(int count) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        xml.append("<workbook xmlns=\"").append(MAIN).append("\" xmlns:r=\"").append(REL).append("\"><sheets>");
        for (int i = 0; i < count; i++) {
            // Sheet names are escaped, and a null name is written empty.
            xml.append("<sheet name=\"").append(escape(workbook.getSheetName(i))).append("\" sheetId=\"")
                    .append(i + 1).append("\"");
            String state = workbook.sheets2.get(i).getCaption();
            // A null or "visible" value writes no state attribute, since visible is the default.
            if (state != null && !"visible".equals(state)) {
                xml.append(" state=\"").append(state).append("\"");
            }
            // rId(i+1) must be the id writeRels gives sheet i.
            xml.append(" r:id=\"rId").append(i + 1).append("\"/>");
        }
        xml.append("</sheets></workbook>");
        put("xl/workbook.xml", xml.toString());
    }

    private void writeRels(int count) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        xml.append("<Relationships xmlns=\"").append(PKG_REL).append("\">");
        for (int i = 0; i < count; i++) {
            xml.append("<Relationship Id=\"rId").append(i + 1).append("\" Type=\"").append(REL)
                    .append("/worksheet\" Target=\"worksheets/sheet").append(i + 1).append(".xml\"/>");
        }
        // Styles and shared strings take the ids after the sheets: with 3 sheets, rId4 and rId5.
        xml.append("<Relationship Id=\"rId").append(count + 1).append("\" Type=\"").append(REL)
                .append("/styles\" Target=\"styles.xml\"/>");
        xml.append("<Relationship Id=\"rId").append(count + 2).append("\" Type=\"").append(REL)
                .append("/sharedStrings\" Target=\"sharedStrings.xml\"/>");
        xml.append("</Relationships>");
        put("xl/_rels/workbook.xml.rels", xml.toString());
    }

    private void writeSharedStrings(SharedStrings strings) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        // uniqueCount is the table size.
        xml.append("<sst xmlns=\"").append(MAIN).append("\" uniqueCount=\"").append(strings.size()).append("\">");
        for (int i = 0; i < strings.size(); i++) {
            // xml:space="preserve" keeps the leading and trailing spaces of each string.
            xml.append("<si><t xml:space=\"preserve\">").append(escape(strings.getString(i))).append("</t></si>");
        }
        xml.append("</sst>");
        put("xl/sharedStrings.xml", xml.toString());
    }

    private static String contentTypes(int count) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        xml.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">")
                .append("<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>")
                .append("<Default Extension=\"xml\" ContentType=\"application/xml\"/>")
                .append("<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>")
                .append("<Override PartName=\"/xl/styles.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml\"/>")
                .append("<Override PartName=\"/xl/sharedStrings.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml\"/>");
        for (int i = 0; i < count; i++) {
            xml.append("<Override PartName=\"/xl/worksheets/sheet").append(i + 1)
                    .append(".xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>");
        }
        return xml.append("</Types>").toString();
    }

    private void put(String name, String text) throws IOException {
        // Writes one whole entry, so it must not be called while a SAX-written entry is open.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private static TransformerHandler newHandler(OutputStream out) throws IOException {
        try {
            // A new handler for each part, because one handler writes a single document.
            TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
            handler.setResult(new StreamResult(new NonClosingStream(out)));
            return handler;
        } catch (TransformerConfigurationException e) {
            throw new IOException(e);
        }
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first so the entities added afterwards are not escaped twice. Apostrophes
        // stay as they are, which is fine inside double-quoted attributes.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Keeps the zip open when the XML writer closes its stream. */
    private static class NonClosingStream extends java.io.FilterOutputStream {
        NonClosingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            // Flushes but leaves the zip open, so the next entry can follow. closeEntry ends the
            // entry.
            flush();
        }
    }
}
