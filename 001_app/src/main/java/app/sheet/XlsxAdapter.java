package app.sheet;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.modify.CellStyleInfo;
import app.sheet.modify.WriteContext;
import app.sheet.ref.text.TextEntry;
import app.sheet.ref.text.TextRun;
import app.sheet.type.CellTypes;
import app.format.ooxml.XmlNode;
import app.xml.sax.SaxException;
import app.xml.sax.reader.SaxReader;

import java.nio.charset.Charset;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The loader of an xlsx package: the sheets listed in xl/workbook.xml, each read from the part its
 * relationship names; on save the package is written again with each edited sheet's part
 * rebuilt by the sheet.
 */
public class XlsxAdapter implements DocumentLoader, StyleSource {
    private static final String TAG = "XlsxAdapter";
    private static final Pattern SHEET = Pattern.compile("<(?:\\w+:)?sheet\\b([^>]*)/?>");
    private static final Pattern REL = Pattern.compile("<(?:\\w+:)?Relationship\\b([^>]*)/?>");
    private final ExcelReaderContext context;
    private final ArrayList<SheetProvider> sheets = new ArrayList<>();
    private boolean readOnly = false;
    private final CellStyles styles = new CellStyles();
    private final RichTextTable richText = new RichTextTable();
    /** Shared strings edits added (saved after the part's own). */
    private final ArrayList<String> addedStrings = new ArrayList<>();

    public XlsxAdapter(ExcelReaderContext context) {
        this.context = context;
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    private String readPart(String path) throws IOException {
        InputStream in = context.openStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public ErrorCode load(LoadCallback callback) throws SheetException {
        String workbook;
        String rels;
        try {
            workbook = readPart("xl/workbook.xml");
            rels = readPart("xl/_rels/workbook.xml.rels");
        } catch (IOException e) {
            throw new SheetException(ErrorCode.IO_ERROR, String.valueOf(e));
        }
        if (workbook == null || rels == null) {
            return ErrorCode.OPEN_FAILED;
        }
        readSharedParts();
        HashMap<String, String> targets = new HashMap<>();
        Matcher r = REL.matcher(rels);
        while (r.find()) {
            String id = attr(r.group(1), "Id");
            String target = attr(r.group(1), "Target");
            if (id != null && target != null) {
                targets.put(id, target.startsWith("/") ? target.substring(1) : "xl/" + target);
            }
        }
        Matcher m = SHEET.matcher(workbook);
        int index = 0;
        while (m.find()) {
            String name = attr(m.group(1), "name");
            String path = targets.get(attr(m.group(1), "r:id"));
            if (path == null) {
                continue;
            }
            // a part larger than a block is read block by block, a smaller one whole
            SheetProvider sheet = partSize(path) > HugeSheetAdapter.MAX_BLOCK_SIZE
                    ? new HugeSheetAdapter(context, index++, name, path) : new SheetProvider(context, index++, name, path);
            String state = attr(m.group(1), "state");
            sheet.setViewMode(state == null ? "visible" : state);
            sheet.isLoaded();
            sheets.add(sheet);
            callback.onSheetLoaded(sheet);
        }
        return ErrorCode.OK;
    }

    @Override
    public CellStyleInfo getStyleInfo() {
        return null;
    }

    /** A text edit: the text joins the shared strings; the request's limit becomes its index. */
    @Override
    public CellStyleInfo getDefaultStyleInfo() {
        return request -> {
            synchronized (richText) {
                XmlNode t = new XmlNode("t");
                t.value = t.text = request.getText();
                richText.add(new TextEntry(t, null));
                addedStrings.add(request.getText());
                request.limit = richText.size() - 1;
            }
            return true;
        };
    }

    @Override
    public CellStyles getStyleProvider() {
        return styles;
    }

    @Override
    public CellStyles getStyles() {
        return styles;
    }

    @Override
    public RichTextTable getRichText() {
        return richText;
    }

    @Override
    public int getFirstSheetIndex() {
        return 0;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Writes the package again to "destfile" (else over the file), edited sheets rebuilt. */
    @Override
    public Bundle flush(Bundle params) throws SheetException {
        Bundle result = new Bundle();
        if (readOnly) {
            result.putInt("errcode", -1);
            return result;
        }
        String source = context.getFilePath();
        String dest = params != null ? params.getString("destfile", "") : "";
        String target = dest == null || dest.isEmpty() ? source : dest;
        File temp = new File(context.getTempPath(), "flush_" + System.currentTimeMillis() + ".xlsx");
        HashMap<String, SheetProvider> byPath = new HashMap<>();
        for (SheetProvider sheet : sheets) {
            byPath.put(sheet.getPartPath(), sheet);
        }
        try (ZipFile zip = new ZipFile(source);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temp))) {
            // a package without shared strings gets the part, with its content type and relationship
            boolean newStrings = zip.getEntry(SHARED_STRINGS) == null && !addedStrings.isEmpty();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                SheetProvider sheet = byPath.get(entry.getName());
                if (SHARED_STRINGS.equals(entry.getName()) && !addedStrings.isEmpty()) {
                    out.write(withAddedStrings(zip, entry));
                } else if (newStrings && STRINGS_REFERENCES.containsKey(entry.getName())) {
                    String xml = readPart(entry.getName());
                    int end = xml.lastIndexOf("</");
                    out.write((xml.substring(0, end) + STRINGS_REFERENCES.get(entry.getName()) + xml.substring(end)).getBytes("UTF-8"));
                } else if (sheet == null || !sheet.flushModification(out, new WriteContext(context))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                }
                out.closeEntry();
            }
            if (newStrings) {
                out.putNextEntry(new ZipEntry(SHARED_STRINGS));
                out.write(withAddedStrings(zip, null));
                out.closeEntry();
            }
        } catch (Exception e) {
            Log2.error(TAG, "flush:" + e);
            temp.delete();
            result.putInt("errcode", 10);
            return result;
        }
        File targetFile = new File(target);
        if (!(targetFile.delete() || !targetFile.exists()) || !temp.renameTo(targetFile)) {
            result.putInt("errcode", -1);
            return result;
        }
        context.getFileReader().close();
        result.putInt("errcode", 0);
        result.putString("filename", target);
        return result;
    }

    @Override
    public int getNumberOfSheets() {
        return sheets.size();
    }

    @Override
    public SheetReader getSheetAt(int index) {
        return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
    }

    @Override
    public String getSheetName(int index) {
        SheetReader sheet = getSheetAt(index);
        return sheet != null ? sheet.getName() : null;
    }

    @Override
    public int findSheetIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isXlsx() {
        return true;
    }

    @Override
    public boolean verifyPassword(String password) {
        return false;
    }

    @Override
    public void decryptStream(String path) {
    }

    private static final String SHARED_STRINGS = "xl/sharedStrings.xml";
    /** The shared strings part's content type and workbook relationship, for a package that has no such part. */
    private static final HashMap<String, String> STRINGS_REFERENCES = new HashMap<>();

    static {
        STRINGS_REFERENCES.put("[Content_Types].xml", "<Override PartName=\"/" + SHARED_STRINGS
                + "\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml\"/>");
        STRINGS_REFERENCES.put("xl/_rels/workbook.xml.rels", "<Relationship Id=\"rIdSharedStrings\" Type=\""
                + "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings\" Target=\"sharedStrings.xml\"/>");
    }

    /** The shared strings (xl/sharedStrings.xml) and the cell formats with their fonts and fills (xl/styles.xml). */
    private void readSharedParts() throws SheetException {
        try {
            InputStream in = context.openStream(SHARED_STRINGS);
            if (in != null) {
                try {
                    SaxReader reader = new SaxReader(false, Charset.forName("UTF-8"));
                    reader.addHandler(new SharedStringsHandler());
                    reader.parse(in);
                } finally {
                    in.close();
                }
            }
            in = context.openStream("xl/styles.xml");
            if (in != null) {
                try {
                    SaxReader reader = new SaxReader(false, Charset.forName("UTF-8"));
                    reader.addHandler(new StylesHandler());
                    reader.parse(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException | SaxException e) {
            throw new SheetException(ErrorCode.PARSE_ERROR, String.valueOf(e));
        }
    }

    private static String localName(String qName) {
        int colon = qName.indexOf(':');
        return colon >= 0 ? qName.substring(colon + 1) : qName;
    }

    /** Each <si>: its <t> as the text node, its runs (<r>; <rPh> not shown) under one node. */
    private class SharedStringsHandler extends DefaultHandler {
        private XmlNode text;
        private XmlNode runs;
        private XmlNode current;
        private boolean inPhonetic;
        private StringBuilder buffer;

        @Override
        public void startElement(String uri, String local, String qName, Attributes attributes) {
            String name = localName(qName);
            if ("si".equals(name)) {
                text = null;
                runs = null;
            } else if ("rPh".equals(name)) {
                if (current != null && runs == null) {
                    text = current;
                    current = null;
                }
                inPhonetic = true;
            } else if ("t".equals(name)) {
                current = new XmlNode("t");
                buffer = new StringBuilder();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (buffer != null) {
                buffer.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String local, String qName) {
            String name = localName(qName);
            if ("t".equals(name) && current != null) {
                current.value = current.text = buffer.toString();
                buffer = null;
            } else if ("r".equals(name) && current != null) {
                addRun(current, true);
                current = null;
            } else if ("rPh".equals(name)) {
                if (current != null) {
                    addRun(current, false);
                }
                current = null;
                inPhonetic = false;
            } else if ("si".equals(name)) {
                if (current != null && runs == null && !inPhonetic) {
                    text = current;
                }
                current = null;
                richText.add(new TextEntry(text, runs));
            }
        }

        private void addRun(XmlNode t, boolean active) {
            if (runs == null) {
                runs = new XmlNode("runs");
            }
            runs.addChild("r" + runs.childList.size(), new TextRun(t, active));
        }
    }

    /** fonts, fills and cellXfs: each cell format's font and fill. */
    private class StylesHandler extends DefaultHandler {
        private final ArrayList<CellStyles.FontStyle> fonts = new ArrayList<>();
        private final ArrayList<CellStyles.FillStyle> fills = new ArrayList<>();
        private final HashMap<String, String> numFmts = new HashMap<>();
        private String section;
        private CellStyles.FontStyle font;
        private CellStyles.FillStyle fill;
        private int xfCount = 0;

        @Override
        public void startElement(String uri, String local, String qName, Attributes a) {
            String name = localName(qName);
            switch (name) {
                case "numFmts": case "fonts": case "fills": case "cellXfs": case "cellStyleXfs": case "dxfs":
                    section = name;
                    return;
                default:
                    break;
            }
            if ("numFmts".equals(section) && "numFmt".equals(name)) {
                numFmts.put(a.getValue("numFmtId"), a.getValue("formatCode"));
            } else if ("fonts".equals(section)) {
                if ("font".equals(name)) {
                    fonts.add(font = new CellStyles.FontStyle());
                } else if (font != null) {
                    String val = a.getValue("val");
                    switch (name) {
                        case "b": font.bold = val == null || !"0".equals(val); break;
                        case "i": font.italic = val == null || !"0".equals(val); break;
                        case "u": font.underline = !"none".equals(val); break;
                        case "strike": font.strike = val == null || !"0".equals(val); break;
                        case "sz":
                            if (val != null) {
                                font.size = CellTypes.parseSize(val);
                                font.sizeText = CellTypes.fromString(val);
                            }
                            break;
                        case "name": if (val != null) font.name = val; break;
                        case "color": font.color = argb(a.getValue("rgb"), font.color); break;
                        default: break;
                    }
                }
            } else if ("fills".equals(section)) {
                if ("fill".equals(name)) {
                    fills.add(fill = new CellStyles.FillStyle());
                } else if ("patternFill".equals(name) && fill != null) {
                    String type = a.getValue("patternType");
                    fill.patternType = type != null ? type : "none";
                } else if ("fgColor".equals(name) && fill != null) {
                    fill.color = argb(a.getValue("rgb"), fill.color);
                }
            } else if ("cellXfs".equals(section) && "xf".equals(name)) {
                CellStyles.StyleEntry entry = new CellStyles.StyleEntry();
                entry.font = fonts.get(Math.min(fonts.size() - 1, Math.max(0, index(a.getValue("fontId")))));
                int fillId = index(a.getValue("fillId"));
                if (fillId >= 0 && fillId < fills.size() && !"none".equals(fills.get(fillId).patternType)) {
                    entry.fill = fills.get(fillId);
                }
                String numFmtId = a.getValue("numFmtId");
                entry.formatCode = numFmts.containsKey(numFmtId) ? numFmts.get(numFmtId)
                        : com.IxraNia.SpreadsheetReader.getFormatCode(numFmtId == null ? "0" : numFmtId);
                styles.putEntry(xfCount++, entry);
            } else if ("alignment".equals(name) && "cellXfs".equals(section) && xfCount > 0) {
                CellStyles.StyleEntry entry = styles.getEntry(xfCount - 1);
                entry.wrap = "1".equals(a.getValue("wrapText")) || "true".equals(a.getValue("wrapText"));
            }
        }

        @Override
        public void endElement(String uri, String local, String qName) {
            String name = localName(qName);
            if (name.equals(section)) {
                section = null;
            } else if ("font".equals(name)) {
                font = null;
            } else if ("fill".equals(name)) {
                fill = null;
            }
        }

        private int index(String value) {
            try {
                return value != null ? Integer.parseInt(value) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private int argb(String rgb, int fallback) {
            try {
                return rgb != null ? (int) Long.parseLong(rgb.length() == 6 ? "FF" + rgb : rgb, 16) : fallback;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /**
     * The shared strings part (an empty one when entry is null) with the strings edits added
     * appended (and its uniqueCount raised).
     */
    private byte[] withAddedStrings(ZipFile zip, ZipEntry entry) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = entry != null ? zip.getInputStream(entry) : new ByteArrayInputStream(
                "<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" uniqueCount=\"0\"/>".getBytes("UTF-8"))) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        String xml = buf.toString("UTF-8");
        StringBuilder added = new StringBuilder();
        synchronized (richText) {
            for (String text : addedStrings) {
                added.append("<si><t xml:space=\"preserve\">").append(RowBlock.escape(text)).append("</t></si>");
            }
            Matcher unique = Pattern.compile("uniqueCount=\"(\\d+)\"").matcher(xml);
            if (unique.find()) {
                int count = Integer.parseInt(unique.group(1)) + addedStrings.size();
                xml = xml.substring(0, unique.start(1)) + count + xml.substring(unique.end(1));
            }
        }
        Matcher end = Pattern.compile("</(?:\\w+:)?sst>").matcher(xml);
        if (end.find()) {
            xml = xml.substring(0, end.start()) + added + xml.substring(end.start());
        } else {
            xml = xml.replaceFirst("<((?:\\w+:)?sst\\b[^>]*)/>", "<$1>" + Matcher.quoteReplacement(added.toString()) + "</sst>");
        }
        return xml.getBytes("UTF-8");
    }

    /** The uncompressed size of a part (what its stream has available); 0 when there is none. */
    private int partSize(String path) {
        try (InputStream in = context.openStream(path)) {
            return in != null ? in.available() : 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
