package app.sheet.cell;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.cell.Fill;
import app.office.xls.model.format.FillRef;
import app.office.xls.model.style.StyleNode;
import app.office.xls.model.style.XfKey;
import app.office.xls.model.style.XfPropList;
import app.office.xls.model.style.XfValue;
import app.workbook.Workbook2;
import app.xls.chart.model.XlString;

/**
 * The cell styles of a binary workbook (STYLE records, each maybe followed by its STYLEEXT): per
 * style one entry mapping the style (XfKey) to what its extension sets (XfValue); written as
 * SpreadsheetML cellStyles.
 */
public class SheetReader {
    private static final int STYLE = 0x0293;
    private static final int STYLE_EXT = 0x0892;
    private static final String[] BUILTIN_NAMES = {"Normal", "RowLevel_", "ColLevel_", "Comma", "Currency",
            "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink"};

    public Vector<HashMap<XfKey, XfValue>> entries = new Vector<>();

    /** Reads the run of style records at the head of the stream; false when there is none. */
    public boolean read(RecordStream stream) {
        Record record;
        // Each STYLE record becomes its own single-entry map. The loop ends when findRecord
        // returns null.
        while ((record = stream.findRecord(STYLE)) != null) {
            XfKey key = new XfKey();
            int ixfe = record.readUShort();
            // The low 12 bits hold the XF index, and bit 15 marks a built-in style.
            key.xfIndex = ixfe & 0x0FFF;
            // Without a workbook, the XF index is also used as the style XF index.
            key.styleXfIndex = record.getWorkbook() == null ? key.xfIndex : record.getWorkbook().getStyleXfIndex(key.xfIndex);
            if ((ixfe & 0x8000) != 0) {
                key.builtinId = record.readUByte();
                key.level = record.readUByte();
                // Ids past the table are named "Style n". RowLevel_ and ColLevel_ get level+1
                // appended, so level 0 gives "RowLevel_1".
                key.name = key.builtinId < BUILTIN_NAMES.length ? BUILTIN_NAMES[key.builtinId] : "Style " + key.builtinId;
                if (key.builtinId == 1 || key.builtinId == 2) {
                    key.name += (key.level + 1);
                }
            } else {
                Workbook2 workbook = record.getWorkbook();
                // With no workbook the version counts as 0 and a Unicode name is read, as for
                // BIFF8 (0x0600) and later.
                int version = workbook == null ? 0 : workbook.biffVersion;
                XlString name = new XlString(version == 0 || version >= 0x0600
                        ? XlString.StringType.XLUnicodeString : XlString.StringType.ShortXLAnsiString);
                name.read(record);
                key.name = name.getText();
            }
            // Every style gets its own FillRef, even one without an extension.
            XfValue value = new XfValue();
            value.fill = new FillRef();
            // When findRecord returns a STYLEEXT, it can replace this style's name and add a fill.
            Record ext = stream.findRecord(STYLE_EXT);
            if (ext != null) {
                readExtension(ext, key, value);
            }
            HashMap<XfKey, XfValue> entry = new HashMap<>();
            entry.put(key, value);
            entries.add(entry);
        }
        return !entries.isEmpty();
    }

    /** The extension's name (the full one) and fill: header, flags, category, built-in data, name, then the properties. */
    private static void readExtension(Record ext, XfKey key, XfValue value) {
        // Fewer than 18 bytes leaves no room for the 16 skipped bytes and the name length, so
        // nothing is read.
        if (ext.available() < 18) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            ext.readUByte();
        }
        int count = ext.readUShort();
        StringBuilder name = new StringBuilder(count);
        // Stops when fewer than two bytes remain, so a count past the data gives a shorter name.
        for (int i = 0; i < count && ext.available() >= 2; i++) {
            name.append((char) ext.readUShort());
        }
        // An empty extension name keeps the name read from STYLE.
        if (name.length() > 0) {
            key.name = name.toString();
        }
        XfPropList props = XfPropList.read(ext);
        // Counts each property type from FILL_PATTERN to FILL_BACKGROUND inclusive that the list
        // holds.
        for (int type = XfPropList.FILL_PATTERN; type <= XfPropList.FILL_BACKGROUND; type++) {
            if (props.has(type)) {
                value.fill.count++;
            }
        }
        // Registering a fill needs a workbook. Without one, count stays set but applyFill stays
        // false.
        if (value.fill.count > 0 && ext.getWorkbook() != null) {
            // The pattern is 1 when the list has no pattern property.
            Fill fill = new Fill(props.has(XfPropList.FILL_PATTERN) ? props.number(XfPropList.FILL_PATTERN, 0, 1) : 1, 64, 65);
            if (props.has(XfPropList.FILL_FOREGROUND)) {
                fill.fgColor = props.color(XfPropList.FILL_FOREGROUND);
            }
            if (props.has(XfPropList.FILL_BACKGROUND)) {
                fill.bgColor = props.color(XfPropList.FILL_BACKGROUND);
            }
            value.fill.fillIndex = ext.getWorkbook().addFill(fill);
            value.applyFill = true;
        }
    }

    public void add(HashMap<XfKey, XfValue> entry) {
        entries.add(entry);
    }

    private StyleNode toNode() {
        StyleNode cellStyles = new StyleNode("cellStyles").set("count", entries.size());
        for (HashMap<XfKey, XfValue> entry : entries) {
            for (Map.Entry<XfKey, XfValue> style : entry.entrySet()) {
                XfKey key = style.getKey();
                // A null name is written as an empty string.
                StyleNode node = cellStyles.add("cellStyle").set("name", key.name == null ? "" : key.name)
                        .set("xfId", key.styleXfIndex);
                // A negative builtinId writes neither builtinId nor iLevel.
                if (key.builtinId >= 0) {
                    node.set("builtinId", key.builtinId);
                    if (key.builtinId == 1 || key.builtinId == 2) {
                        node.set("iLevel", key.level);
                    }
                }
            }
        }
        return cellStyles;
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
