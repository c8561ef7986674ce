/*
 * Loads a workbook's formatting records from a RecordStream and writes them back out as a
 * SpreadsheetML styleSheet, either streamed through SAX (writeStyleSheet) or built as DOM
 * (writeXml). Number formats, differential formats, the XF table, cell styles, table styles,
 * extensions and the palette live in this object's fields, while fonts, fills, borders and the dxf
 * count live on the Workbook2 taken from the stream. readRecords must run before any writer,
 * forEach method or edit callback, since that is the only place styleTable is assigned. The
 * StyleEntryListener callbacks append new fonts, fills, borders and XFs as styles are edited, and
 * mergeFrom folds a second sheet's lists into this one.
 */
package app.sheet.cell;

import app.sheet.CellStyles.BorderStyle;
import app.sheet.CellStyles.FillStyle;
import app.sheet.CellStyles.FontStyle;
import app.sheet.StyleEntryListener;
import app.office.sheet.edit.XfStyle;
import app.sheet.type.CellTypes;
import app.log.Log2;
import app.workbook.Workbook2;
import app.office.xls.model.cell.Border;
import app.workbook.style.CharFormat;
import app.office.xls.model.cell.Fill;
import app.xls.chart.model.ChartObjectState;
import app.office.xls.model.format.FillRef;
import app.xls.chart.model.PlainXf;
import app.office.xls.model.style.ColorPalette;
import app.office.xls.model.style.Dxf;
import app.office.xls.model.style.ExtStyle;
import xls.format.style.FontRecord;
import app.office.xls.model.style.NumFormat;
import app.office.xls.model.style.XfKey;
import xls.format.style.XfRecord;
import app.office.xls.model.style.XfValue;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.sax.SaxAttributes;
import app.office.xls.util.XlsUtil;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class StyleSheet2 extends ChartComponent implements StyleEntryListener {

    private static final String LOG_TAG = "FORMATTING";

    /**
     * Workbook-level store for fonts, fontFormats, fillIndexes, borderIndexes, dxfCount, addFill
     * and addBorder; assigned only in readRecords.
     */
    private Workbook2 styleTable;

    /**
     * Holds both styleXfs and cellXfs lists; stays null unless XfTable.read succeeds, and every
     * writer skips it when null.
     */
    public XfTable cellXfs;
    public Vector<NumFormat> numFormats = new Vector<>();

    /**
     * Differential formats, written as the children of dxfs; the count attribute on that element
     * comes from styleTable.dxfCount, not from this list's size.
     */
    public Vector<Dxf> dxfList = new Vector<>();
    /**
     * Each element of entries is a map from XfKey to XfValue; null unless SheetReader.read
     * succeeds.
     */
    SheetReader cellStyles;
    TableStyles tableStyles;
    ExtensionList extensionList;
    /**
     * Set only when readRecords finds a palette record, and wrapped in a colors element on output.
     */
    ColorPalette colors;
    private ExtStyle extStyles;

    /**
     * Emits numFmts and then fonts, each left out entirely when its list is empty. Before each
     * font is written, its color is set from the fontFormats entry at the same index, so fonts and
     * fontFormats are treated as parallel lists.
     */
    private void writeNumFmtsAndFonts(TransformerHandler serializer) throws SAXException{
        SaxAttributes atts = new SaxAttributes();
        int count = numFormats.size();
        if ( count > 0){
            atts.add("count",String.valueOf(numFormats.size()));
            serializer.startElement("","","numFmts",atts);
            for (int i = 0; i < numFormats.size(); i++) {
                numFormats.get(i).toSax(serializer);
            }
            serializer.endElement("","","numFmts");
        }

        if ( !styleTable.fonts.isEmpty() ){
            // The attribute set is shared with numFmts, so it is cleared first or the old count
            // would be written twice.
            atts.clear();
            atts.add("count",String.valueOf(styleTable.fonts.size()));
            serializer.startElement("","","fonts",atts);
            for (int i = 0; i < styleTable.fonts.size(); i++) {
                FontRecord font = styleTable.fonts.get(i);
                CharFormat charFormat = styleTable.fontFormats.get(i);
                // When either side is missing the font keeps whatever color it already had.
                if ( font != null && charFormat != null){
                    font.setColor(charFormat);
                }
                styleTable.fonts.get(i).toSax(serializer);
            }
            serializer.endElement("","","fonts");
        }
    }

    /**
     * Writes the remaining styleSheet parts in the order the SpreadsheetML schema requires: XFs,
     * cellStyles, dxfs, tableStyles, colors. Each part is skipped when absent, so nothing is
     * written for components readRecords did not find.
     */
    private void writeStyleTail(TransformerHandler serializer) throws SAXException{
        if ( this.cellXfs != null){
            this.cellXfs.write(serializer);
        }

        if ( this.cellStyles != null){
            this.cellStyles.toSax(serializer);
        }

        if ( styleTable.dxfCount > 0){
            SaxAttributes atts = new SaxAttributes();
            atts.add("count",String.valueOf(styleTable.dxfCount));
            serializer.startElement("","","dxfs",atts);
            for (int i = 0; i < dxfList.size(); i++) {
                Dxf dxf = dxfList.get(i);
                dxf.toSax(serializer);
            }
            serializer.endElement("","","dxfs");
        }

        if ( this.tableStyles != null){
            this.tableStyles.toSax(serializer);
        }

        if ( this.colors != null){
            // The palette writes only its children, so the colors wrapper is opened and closed
            // here; null means the element has no attributes.
            serializer.startElement("","","colors",null);
            this.colors.toSax(serializer);
            serializer.endElement("","","colors");
        }
    }

    /**
     * Passes each number format to the consumer in list order, which is read order followed by any
     * merged formats.
     */
    public void forEachNumFmt(NumFmtConsumer consumer){
        if (numFormats.isEmpty())
            return;
        for (NumFormat numFormat : numFormats) {
            consumer.accept(numFormat);
        }
    }


    /**
     * DOM counterpart of writeNumFmtsAndFonts, with the same skip rules and the same font
     * recoloring; elements are appended to root.
     */
    public void writeNumFmtsAndFontsDom(Document document,Element root){
        int count = numFormats.size();

        if ( count > 0){
            Element numFmts = document.createElement("numFmts");
            root.appendChild(numFmts);
            numFmts.setAttribute("count",String.valueOf(numFormats.size()));
            for (int i = 0; i < numFormats.size(); i++) {
                numFormats.get(i).toXml(document,numFmts);
            }

        }

        if ( !styleTable.fonts.isEmpty() ){
            Element fonts = document.createElement("fonts");
            root.appendChild(fonts);

            fonts.setAttribute("count",String.valueOf(styleTable.fonts.size()));

            for (int i = 0; i < styleTable.fonts.size(); i++) {
                FontRecord font = styleTable.fonts.get(i);
                CharFormat charFormat = styleTable.fontFormats.get(i);
                if ( font != null && charFormat != null){
                    font.setColor(charFormat);
                }
                styleTable.fonts.get(i).toXml(document,fonts);
            }
        }
    }

    /**
     * For each cellStyles map, only the first entry is looked at. When its value applies a
     * non-empty fill, that fill index is copied onto the cellStyleXf the key's style names.
     * mergeExtensions runs whether or not cellStyles is present.
     */
    void updateXfs(){
        Log2.info(StyleSheet2.class.getSimpleName(),"update_xfs ...");
        XfTable tbl = cellXfs;
        // With no XF table there is nothing to patch, so mergeExtensions is also skipped in this
        // case.
        if ( tbl == null)
            return;

        if ( cellStyles != null){
            for (int i = 0; i < cellStyles.entries.size(); i++) {
                HashMap<XfKey, XfValue> hashMap = cellStyles.entries.get(i);
                if ( hashMap == null || hashMap.isEmpty())
                    continue;
                Iterator<Map.Entry<XfKey, XfValue>> it = hashMap.entrySet().iterator();
                if (!it.hasNext())
                    continue;
                // HashMap iteration order is unspecified, so with more than one entry the key
                // picked here is whichever the iterator returns first.
                Map.Entry<XfKey, XfValue> entry = it.next();
                XfKey k = entry.getKey();
                XfValue v = entry.getValue();

                if ( v == null || k == null)
                    continue;

                FillRef fillRef = v.fill;
                if ( fillRef != null && v.applyFill){
                    // Example: a key with xfIndex 3 and a value whose fill has fillIndex 5 and
                    // count above zero gives the styleXf whose index is 3 a fillIndex of 5.
                    if ( fillRef.count > 0){
                        // Linear search; only the first styleXf with a matching index is changed.
                        for (int j = 0; j < tbl.styleXfs.size(); j++) {
                            XfRecord xf = tbl.styleXfs.get(j);
                            if ( xf.index == k.xfIndex){
                                xf.extendedFormat.fillIndex = v.fill.fillIndex;
                                break;
                            }
                        }
                    }
                }
            }
        }

        tbl.mergeExtensions();
    }

    /**
     * Passes each workbook font in list order; a null or empty list gives no calls.
     */
    public void forEachFont(FontConsumer consumer){
        Vector<FontRecord> fonts = styleTable.fonts;
        if ( fonts == null || fonts.isEmpty())
            return;

        for (FontRecord font : styleTable.fonts) {
            consumer.accept(font);
        }
    }

    /**
     * fillIndexes maps each Fill to its output position, so the map is inverted into an array and
     * the consumer sees fills in index order, not map order. Example: {A→1, B→0} gives B, then A.
     * The values must be exactly 0 to size−1, since each one is used as an array slot.
     */
    public void forEachFill(FillConsumer consumer){
        if ( styleTable.fillIndexes == null || styleTable.fillIndexes.isEmpty() )
            return;

        Fill[] orderFills = new Fill[styleTable.fillIndexes.size()];

        Iterator<Map.Entry<Fill, Integer>> it = styleTable.fillIndexes.entrySet().iterator();

        while (it.hasNext()){
            Map.Entry<Fill, Integer> entry = it.next();
            Fill key = entry.getKey();
            Integer v = entry.getValue();
            orderFills[v] = key;
        }
        for (Fill orderFill : orderFills) {
            consumer.accept(orderFill);
        }
    }

    /**
     * Streams a whole styleSheet document in schema order: numFmts and fonts, fills, borders, then
     * the tail. A SAXException is caught and printed here, so the caller gets no failure signal,
     * and output already sent stays partial.
     */
    public void writeStyleSheet(TransformerHandler serializer){
        SaxAttributes atts = null;
        try {
            serializer.startDocument();
            atts = new SaxAttributes();
            atts.add("xmlns:mc","http://schemas.openxmlformats.org/markup-compatibility/2006");
            // Under markup compatibility, mc:Ignorable lists the prefixes declared next, so a
            // reader that does not know them may skip their content.
            atts.add("mc:Ignorable","x14ac x16r2");
            atts.add("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
            atts.add("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");
            serializer.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main","","styleSheet",atts);

            writeNumFmtsAndFonts(serializer);

            atts.clear();

            Iterator<Map.Entry<Fill, Integer>> it;
            {
                // Fills are inverted from their index map as in forEachFill; unlike that method,
                // there is no empty check, so a fills element with count 0 is still written.
                Fill[] fills = new Fill[styleTable.fillIndexes.size()];
                it = styleTable.fillIndexes.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<Fill, Integer> entry = it.next();
                    Fill fill = entry.getKey();
                    Integer v = entry.getValue();
                    fills[v.intValue()] = fill;
                }

                atts.add("count",String.valueOf(fills.length));
                serializer.startElement("","","fills",atts);
                for (Fill fill : fills) {
                    fill.toSax(serializer);
                }
                serializer.endElement("","","fills");
            }

            atts.clear();

            {
                // Borders go through the same inversion into index order; the local named fill
                // holds a Border.
                Border[] all = new Border[styleTable.borderIndexes.size()];
                Iterator<Map.Entry<Border, Integer>> borderIt = styleTable.borderIndexes.entrySet().iterator();
                while(borderIt.hasNext()){
                    Map.Entry<Border, Integer> entry = borderIt.next();
                    Border fill = entry.getKey();
                    Integer v = entry.getValue();
                    all[v.intValue()] = fill;
                }
                atts.add("count",String.valueOf(all.length));
                serializer.startElement("","","borders",atts);
                for (Border allItem : all) {
                    allItem.toSax(serializer);
                }
                serializer.endElement("","","borders");
            }


            // cellXfs, cellStyles, dxfs, tableStyles and colors follow borders, as the schema
            // orders them.
            writeStyleTail(serializer);

            serializer.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main","","styleSheet");
            serializer.endDocument();

        } catch (SAXException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same inversion as forEachFill: each Border's mapped value is its slot, so the consumer sees
     * borders in index order, and an empty or null map gives no calls.
     */
    public void forEachBorder(BorderConsumer consumer){
        if ( styleTable.borderIndexes == null || styleTable.borderIndexes.isEmpty() )
            return;

        Border[] items = new Border[styleTable.borderIndexes.size()];

        Iterator<Map.Entry<Border, Integer>> it = styleTable.borderIndexes.entrySet().iterator();

        while ( it.hasNext()){
            Map.Entry<Border, Integer> entry = it.next();
            Border item = entry.getKey();
            Integer index = entry.getValue();
            items[index.intValue()] = item;
        }

        for (Border item : items) {
            consumer.accept(item);
        }
    }

    /**
     * DOM counterpart of writeStyleTail, in the same order; only dxfs and colors get their wrapper
     * elements created here, while the other parts append their own elements to root.
     */
    public void writeStyleTailDom(Document document,Element root){

        if ( this.cellXfs != null){
            this.cellXfs.write(document,root);
        }

        if ( this.cellStyles != null){
            this.cellStyles.toXml(document,root);
        }

        if ( styleTable.dxfCount > 0){
            Element dxfsNode = document.createElement("dxfs");
            root.appendChild(dxfsNode);
            dxfsNode.setAttribute("count",String.valueOf(styleTable.dxfCount));
            for (int i = 0; i < dxfList.size(); i++) {
                Dxf dxf = dxfList.get(i);
                dxf.toXml(document,dxfsNode);
            }
        }

        if ( this.tableStyles != null){
            this.tableStyles.toXml(document,root);
        }

        if ( this.colors != null){
            Element colorsNode = document.createElement("colors");
            root.appendChild(colorsNode);
            this.colors.toXml(document,colorsNode);
        }
    }

    /**
     * Reports every styleXf through onStyleXf before any cellXf goes through onCellXf; no calls at
     * all when the XF table was not read.
     */
    public void forEachCellXf(XfConsumer consumer){
        if ( this.cellXfs == null)
            return;
        if ( this.cellXfs.styleXfs!= null && !this.cellXfs.styleXfs.isEmpty()){
            for (XfRecord cellStyleXf : this.cellXfs.styleXfs) {
                consumer.onStyleXf(cellStyleXf);
            }
        }
        if ( this.cellXfs.cellXfs != null && !this.cellXfs.cellXfs.isEmpty()){
            for (XfRecord cellStyleXf : this.cellXfs.cellXfs) {
                consumer.onCellXf(cellStyleXf);
            }
        }
    }

    /**
     * Delegates to the palette; no calls when no palette record was found.
     */
    public void forEachIndexedColor(StringConsumer consumer){
        if ( this.colors == null)
            return;
        this.colors.forEachColor(consumer);
    }


    @Override
    public boolean readRecords(RecordStream stream) {
        // Taken first because the font records below are added straight into this workbook's font
        // list.
        styleTable = stream.getWorkbook();

        Vector<Record> records = stream.getRecords(49,0,510);
        if ( records != null){
            for (Record record : records) {
                FontRecord font = new FontRecord();
                font.read(record);
                // Fonts without weightSet are dropped, so positions in the font list count only
                // the fonts that were kept.
                if ( font.weightSet)
                    styleTable.fonts.add(font);
            }
        }

        records = stream.getRecords(1054,0,218);
        if ( records != null){
            for (Record record : records) {
                NumFormat fmt = new NumFormat();
                fmt.read(record);
                numFormats.add(fmt);
            }
        }

        XfTable xfTable = new XfTable();
        // The XF table parses according to the workbook's BIFF version, so the version is set
        // before read.
        xfTable.version = styleTable.biffVersion;
        if ( xfTable.read(stream)){
            this.cellXfs = xfTable;
        }

        records = stream.getRecords(2189,0,0);
        if ( records != null){
            for (Record record : records) {
                Dxf dxf = new Dxf();
                dxf.read(record);
                dxfList.add(dxf);
            }
        }


        // Each optional part below is built fresh and kept only when its read returns true;
        // otherwise the field keeps its previous value, null on a first read.
        SheetReader cellStyles = new SheetReader();
        if ( cellStyles.read(stream)){
            this.cellStyles = cellStyles;
        }

        TableStyles tableStyles = new TableStyles();
        if ( tableStyles.read(stream)){
            this.tableStyles = tableStyles;
        }

        ExtensionList extensionList = new ExtensionList();
        if ( extensionList.read(stream)){
            this.extensionList = extensionList;
        }

        // looked up, but the result is not used
        stream.findRecord(2188);

        Record paletteRecord = stream.findRecord(146);
        if ( paletteRecord != null){
            this.colors = new ColorPalette();
            this.colors.read(paletteRecord);
        }

        Record extRec = stream.findRecord(4188);
        if ( extRec != null){
            this.extStyles = new ExtStyle();
            this.extStyles.read(extRec);
        }

        // Runs last because it needs both cellXfs and cellStyles; the method returns true whatever
        // was found.
        updateXfs();
        return true;
    }

    /**
     * List parts are appended; when this side's list is empty it adopts the other's Vector object
     * itself, so later adds through either object reach both. Single-valued parts are taken only
     * when this side has none.
     */
    public void mergeFrom(StyleSheet2 styles){
        if (!styles.numFormats.isEmpty()) {
            if ( numFormats.isEmpty())
                numFormats = styles.numFormats;
            else {
                for (NumFormat numFormat : styles.numFormats) {
                    numFormats.add(numFormat);
                }
            }
        }

        if ( !styles.dxfList.isEmpty()){
            if ( dxfList.isEmpty())
                dxfList = styles.dxfList;
            else {
                for (Dxf dxf : styles.dxfList) {
                    dxfList.add(dxf);
                }
            }
        }
        if ( styles.tableStyles != null && tableStyles == null )
            tableStyles = styles.tableStyles;
        if ( styles.extensionList != null && extensionList == null )
            extensionList = styles.extensionList;
        if ( styles.extStyles != null && extStyles == null)
            extStyles = styles.extStyles;

        if ( styles.cellXfs != null && cellXfs == null)
            cellXfs = styles.cellXfs;
        // cellStyles entries are appended one map at a time through add when both sides already
        // have a cellStyles.
        if ( styles.cellStyles != null){
            if ( this.cellStyles == null )
                this.cellStyles = styles.cellStyles;
            else if (styles.cellStyles.entries != null && !styles.cellStyles.entries.isEmpty()){
                for (HashMap<XfKey, XfValue> entry : styles.cellStyles.entries) {
                    this.cellStyles.add(entry);
                }
            }
        }

        if ( this.colors == null && styles.colors != null)
            this.colors = styles.colors;
    }

    @Override
    public int writeXml(Document xmlDoc, Element parent) {
        // The root is appended to the document itself, so xmlDoc must not already have a document
        // element; DOM rejects a second one.
        Element rootEL = xmlDoc.createElementNS("http://schemas.openxmlformats.org/spreadsheetml/2006/main","styleSheet");
        xmlDoc.appendChild(rootEL);
        rootEL.setAttribute("xmlns:mc","http://schemas.openxmlformats.org/markup-compatibility/2006");
        rootEL.setAttribute("mc:Ignorable","x14ac x16r2");
        rootEL.setAttribute("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
        rootEL.setAttribute("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");
        writeNumFmtsAndFontsDom(xmlDoc,rootEL);

        Iterator<Map.Entry<Fill, Integer>> it;
        {
            // The fills element is attached before its children are added, and its count comes
            // from the inverted array's length.
            Element fillsNode = xmlDoc.createElement("fills");
            rootEL.appendChild(fillsNode);

            Fill[] fills = new Fill[styleTable.fillIndexes.size()];
            it = styleTable.fillIndexes.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<Fill, Integer> entry = it.next();
                Fill fill = entry.getKey();
                Integer v = entry.getValue();
                fills[v] = fill;
            }

            fillsNode.setAttribute("count",String.valueOf(fills.length));

            for (Fill fill : fills) {
                fill.toXml(xmlDoc,fillsNode);
            }
        }

        {
            Element bordersNode = xmlDoc.createElement("borders");
            rootEL.appendChild(bordersNode);
            // Border inversion mirrors writeStyleSheet; count is the number of mapped borders.
            Border[] all = new Border[styleTable.borderIndexes.size()];
            Iterator<Map.Entry<Border, Integer>> borderIt = styleTable.borderIndexes.entrySet().iterator();
            while(borderIt.hasNext()){
                Map.Entry<Border, Integer> entry = borderIt.next();
                Border fill = entry.getKey();
                Integer v = entry.getValue();
                all[v.intValue()] = fill;
            }
            bordersNode.setAttribute("count",String.valueOf(all.length));
            for (Border b:
                    all) {
                b.toXml(xmlDoc,bordersNode);
            }

        }


        writeStyleTailDom(xmlDoc,rootEL);

        // Always returns 0.
        return 0;
    }

    @Override
    public void onCreateFont(FontStyle texts) {
        // Builds a font from a clone of the source record, so edits below change the clone; with
        // no source nothing is added.
        if ( texts.source  != null){
            FontRecord font = (FontRecord) texts.source.clone();
            CharFormat format = font.color;
            format.enabled = true;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(texts.color);
            // Height is stored in twentieths of a point: a size text of "11" gives 11 × 20 = 220.
            font.height = (int) (CellTypes.parseSize(texts.sizeText) * 20);
            // 700 for bold, otherwise 0.
            font.weight = texts.bold ? 700 : 0;
            font.italic = texts.italic;
            font.strikeout = texts.strike;
            // Underline is only ever set, never cleared, so when underline is false the cloned
            // font keeps its own underline value.
            if ( texts.underline){
                font.underline = 1;
            }

            // The new font's index is the list size before this add.
            styleTable.fonts.add(font);
            Log2.info(LOG_TAG,"[styleedit] onCreateFont, color:"+font.color.colorValue + " size:"+ font.height
                    +" total fonts:"+styleTable.fonts.size());
        }
    }

    @Override
    public void onCreateFill(FillStyle texts) {
        // An empty or null patternType throws IllegalArgumentException; any other text is compared
        // case-insensitively.
        if ( TextUtils.isEmpty(texts.patternType))
            throw new IllegalArgumentException();
        Fill fill;
        // "none" adds a fill with both colors zero.
        if ( texts.patternType.equalsIgnoreCase("none")){
            fill = new Fill(Fill.parseType(texts.patternType),0,0);
            styleTable.addFill(fill);
        }
        else if ( texts.patternType.equalsIgnoreCase("solid")){
            // "solid" stores the color and also writes it as an enabled ARGB foreground color,
            // colorType 2.
            fill = new Fill(Fill.parseType(texts.patternType),texts.color,0);
            CharFormat format = fill.fgColor;
            format.enabled = true;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(texts.color);
            styleTable.addFill(fill);
        }
        else {
            // Any other pattern is logged and no fill is added.
            Log2.warn(LOG_TAG,"onCreateFill, not implement fill type:"+texts.patternType);
        }
    }

    @Override
    public void onCreateBorder(BorderStyle style) {
        Border border = new Border();
        // diagonalUp "1" gives mode 1; diagonalDown is checked after it, so when both are "1" the
        // mode ends up 2.
        if ( !TextUtils.isEmpty(style.diagonalUp) && style.diagonalUp.equalsIgnoreCase("1"))
            border.diagonalMode = 1;
        if ( !TextUtils.isEmpty(style.diagonalDown) && style.diagonalDown.equalsIgnoreCase("1"))
            border.diagonalMode = 2;

        CharFormat format;
        // Each side that is present gets its style plus an enabled ARGB color, colorType 2; absent
        // sides keep the Border defaults.
        if ( style.left != null ){
            format = border.leftColor;
            format.enabled = true;
            border.leftStyle = style.left.style;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(style.left.color);
        }
        if ( style.right != null ){
            format = border.rightColor;
            format.enabled = true;
            border.rightStyle = style.right.style;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(style.right.color);
        }
        if ( style.top != null ){
            format = border.topColor;
            format.enabled = true;
            border.topStyle = style.top.style;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(style.top.color);
        }
        if ( style.bottom != null ){
            format = border.bottomColor;
            format.enabled = true;
            border.bottomStyle = style.bottom.style;
            format.colorType = 2;
            format.colorValue = XlsUtil.toArgb(style.bottom.color);
        }
        // The diagonal takes its style but no ARGB color; indexedColor is set to 64 instead.
        if ( style.diagonal != null ){
            border.diagonalStyle = style.diagonal.style;
            border.indexedColor = 64;
        }
        styleTable.addBorder(border);
    }

    @Override
    public void onCreateXf(XfStyle style) {
        if ( style.xf == null)
            return;

        // The clone is written back into style.xf, so the caller's XfStyle ends up referring to
        // the record added below.
        XfRecord xf = (XfRecord) style.xf.clone();
        style.xf = xf;
        // Font indexes above 4 are shifted up by one, while 0 to 4 pass through: 4 stays 4, 5
        // becomes 6.
        xf.fontInfo.setFontId(style.fontIndex > 4 ? style.fontIndex + 1 : style.fontIndex );
        ChartObjectState xfInfo;
        // borderIndex takes style.xfIndex and fillIndex takes style.dataIndex in all three
        // branches; a record with neither format gets a new PlainXf whose -1 values are then
        // overwritten.
        if ( xf.hasExtendedFormat && (xfInfo = xf.extendedFormat) != null){
            xfInfo.borderIndex = style.xfIndex;
            xfInfo.fillIndex = style.dataIndex;
        }else if ( xf.plainFormat != null){
            xf.plainFormat.borderIndex = style.xfIndex;
            xf.plainFormat.fillIndex = style.dataIndex;
        }else {
            xf.plainFormat = new PlainXf(-1,-1);
            xf.plainFormat.borderIndex = style.xfIndex;
            xf.plainFormat.fillIndex = style.dataIndex;
        }
        Log2.info(LOG_TAG,"[styleedit] onCreateXF, font ID:"+xf.fontInfo.getFontId());
        // Requires cellXfs to be set, which only happens when readRecords found an XF table.
        cellXfs.addXf(xf);

    }

    /**
     * Callback pair used by forEachCellXf; every onStyleXf call comes before any onCellXf call.
     */
    public interface XfConsumer{
        void onStyleXf(XfRecord styleXf);
        void onCellXf(XfRecord cellXf);
    }

    /**
     * Receives each palette color that ColorPalette.forEachColor reports.
     */
    public interface StringConsumer{
        void accept(String text);
    }

    /**
     * Receives each number format, in list order, from forEachNumFmt.
     */
    public interface NumFmtConsumer{
        void accept(NumFormat numFormat);
    }

    /**
     * Receives each workbook font, in list order, from forEachFont.
     */
    public interface FontConsumer{
        void accept(FontRecord font);
    }

    /**
     * Receives fills in index order from forEachFill.
     */
    public interface FillConsumer{
        void accept(Fill fill);
    }

    /**
     * Receives borders in index order from forEachBorder.
     */
    public interface BorderConsumer{
        void accept(Border border);
    }
}
