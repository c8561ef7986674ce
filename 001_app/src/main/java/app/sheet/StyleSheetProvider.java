/*
 * Turns a workbook's raw style tables (number formats, palette colors, fonts, fills, borders and
 * XF records) into the style objects held in the inherited lists, so that each cell format points
 * at its resolved font, border, fill, number format and alignment. loadStyles runs the conversions
 * in a fixed order because XF conversion looks fonts, borders, fills and number formats up by
 * index in what the earlier steps filled. Palette and extended colors become Android ARGB ints
 * through numberFormatColor and Color.parseColor. The stored sheet is handed to the base class
 * when initAndProcess runs, and content edits go to the loader's shared-string table.
 */
package app.sheet;

import app.sheet.cell.StyleSheet2;
import app.sheet.type.CellTypes;
import app.sheet.modify.CellModifyRequest;
import app.office.reader.workbook.StyleRecords;
import app.office.xls.model.cell.Border;
import app.workbook.style.CharFormat;
import app.office.xls.model.cell.Fill;
import app.xls.chart.model.FontInfo;
import app.xls.chart.model.PlainXf;
import app.error.SheetException;
import app.log.Log2;
import app.office.xls.util.XlsUtil;
import com.IxraNia.SpreadsheetReader;
import xls.format.style.FontRecord;
import app.office.xls.model.style.NumFormat;
import xls.format.style.XfRecord;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclass of CellStyles that fills the base class's font, fill, border and XF lists from a
 * StyleSheet2; it must be given a sheet through loadStyles before initAndProcess is called.
 */
public class StyleSheetProvider extends CellStyles {

    StyleSheetProvider(ExcelReaderContext context) {
        super(context);
    }


    /**
     * Custom number format codes keyed by format index, filled by registerNumFormats and read
     * while converting cell XFs; an index not found here falls back to the reader's built-in
     * table.
     */
    HashMap<Integer, String> numFormats = new HashMap<>();
    /**
     * Per-XF description text, keyed by the position the XF takes in cellXfs; stays null unless
     * the reader's toast flag was on while XFs were converted.
     */
    HashMap<Integer, String> debugInfo = null;
    /**
     * The sheet last passed to loadStyles, kept so initAndProcess can hand it to the base class;
     * null until then.
     */
    private StyleSheet2 registry = null;

    /**
     * Copies each number format's code text into numFormats; a later record with the same index
     * replaces the earlier one.
     */
    private void registerNumFormats(StyleSheet2 styleSheet2) {
        styleSheet2.forEachNumFmt(new StyleSheet2.NumFmtConsumer() {
            @Override
            public void accept(NumFormat record) {
                numFormats.put(record.formatIndex, record.formatCode.getText());
            }
        });
    }

    /**
     * Despite its name, converts each border record through convertBorder and appends it, so a
     * border's position in the list matches its record order, which is the index XFs use.
     */
    private void registerCellFormats(StyleSheet2 styleSheet2) {
        styleSheet2.forEachBorder(new StyleSheet2.BorderConsumer() {
            @Override
            public void accept(Border record) {
                BorderStyle border = convertBorder(record);
                borders.add(border);
            }
        });
    }

    /**
     * Converts the XF records: style XFs keep only a font, cell XFs get font, border, fill, number
     * format and alignment; each is appended so its list position is its XF index.
     */
    private void registerRowFormats(StyleSheet2 styleSheet2) {
        styleSheet2.forEachCellXf(new StyleSheet2.XfConsumer() {
            @Override
            public void onStyleXf(XfRecord record) {
                CellXfStyle xfStyle = new CellXfStyle();
                FontInfo fontInfo = record.fontInfo;
                // Style XFs may carry no font info; a missing or out-of-range font index leaves
                // fontId and font unset rather than failing.
                if (fontInfo != null) {
                    int idx = fontInfo.getFontIndex();
                    if (idx >= 0 && idx < fonts.size()) {
                        xfStyle.fontId = idx;
                        xfStyle.font = fonts.get(idx);
                    }
                }
                styleXfs.add(xfStyle);
            }

            @Override
            public void onCellXf(XfRecord record) {
                CellXfStyle xfStyle = new CellXfStyle();
                xfStyle.xfRecord = record;
                // Unlike style XFs, cell XFs are read without a null check, so fontInfo and
                // plainFormat must be present here.
                int fontIndex = record.fontInfo.getFontIndex();
                PlainXf plainXf = record.plainFormat;
                int borderId = plainXf.borderIndex;
                int fillId = plainXf.fillIndex;
                // Each id is used only when it falls inside the list already built; e.g. fillId 5
                // with only 4 fills leaves fill null, while the debug text still shows fillId 5.
                if (fontIndex >= 0 && fontIndex < fonts.size()) {
                    xfStyle.fontId = fontIndex;
                    xfStyle.font = fonts.get(fontIndex);
                }
                if (borderId >= 0 && borderId < borders.size()) {
                    xfStyle.borderId = borderId;
                    xfStyle.border = borders.get(borderId);
                }
                if (fillId >= 0 && fillId < fills.size()) {
                    xfStyle.fillId = fillId;
                    xfStyle.fill = fills.get(fillId);
                }
                int formatId = record.numFormatId;
                // Negative ids skip the format lookup entirely; a custom code from numFormats
                // wins, otherwise the id is passed as text, e.g. 14 as "14", to the reader's
                // built-in format table.
                if (formatId >= 0) {
                    String format = numFormats.get(formatId);
                    xfStyle.numFmtId = record.numFormatId;
                    xfStyle.formatCode = format;
                    if (xfStyle.formatCode == null) {
                        xfStyle.formatCode = SpreadsheetReader.getFormatCode(String.valueOf(xfStyle.numFmtId));
                    }
                }
                xfStyle.alignment = convertAlignment(record.plainFormat);
                // The debug text is built only when the reader's toast flag is set.
                if (SpreadsheetReader.toastEnabled) {
                    if (debugInfo == null) {
                        debugInfo = new HashMap<>();
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append("\n-------------------------\n");
                    builder.append("Font:").append(fontIndex);
                    if (xfStyle.font != null) {
                        builder.append("[").append(xfStyle.font.describe()).append("]");
                    }
                    builder.append("\n-------------------------\n");
                    builder.append("borderId:").append(borderId);
                    if (xfStyle.border != null) {
                        builder.append("[").append(xfStyle.border.describe()).append("]");
                    }
                    builder.append("\n-------------------------\n");
                    builder.append("fillId:").append(fillId);
                    if (xfStyle.fill != null) {
                        builder.append("[color:").append(xfStyle.fill.color).append("]");
                    }
                    // Keyed by cellXfs.size() before the add below, which is the index this XF is
                    // about to take; e.g. the third cell XF is stored under 2.
                    debugInfo.put(cellXfs.size(), builder.toString());
                }
                cellXfs.add(xfStyle);
            }
        });
    }

    /**
     * Despite its name, appends every palette color with a leading '#'; the list is created on
     * first use, and when it already exists the new colors go after the ones in it.
     */
    private void registerSheetRefs(StyleSheet2 styleSheet2) {
        if (indexedColors == null) {
            indexedColors = new ArrayList<>();
        }
        styleSheet2.forEachIndexedColor(new StyleSheet2.StringConsumer() {
            @Override
            public void accept(String color) {
                indexedColors.add("#" + color);
            }
        });
    }

    /**
     * Builds one FillStyle per fill record, in order, so the list index matches the fill ids XFs
     * carry.
     */
    private void registerFillStyles(StyleSheet2 styleSheet2) {
        styleSheet2.forEachFill(new StyleSheet2.FillConsumer() {
            @Override
            public void accept(Fill record) {
                FillStyle fillStyle = new FillStyle();
                // Pattern codes outside 0 to 18 (0x12) are forced to 1, the solid fill, before the
                // type is read; this also changes the record itself.
                if (record.pattern < 0 || record.pattern > 0x12) {
                    record.pattern = 1;
                }
                fillStyle.patternType = record.getPattern();
                // Pattern 0 sets no color; otherwise the foreground is resolved first, and for any
                // pattern other than 1 the block below overwrites it with the background, e.g.
                // pattern 3 ends with the background color.
                if (record.pattern > 0) {
                    CharFormat foreground = record.fgColor;
                    // An enabled extended color wins over the palette index; a colorType other
                    // than 1 or 2 leaves the color as it was.
                    if (foreground.enabled) {
                        // 2: RGB value, 1: color index
                        switch (foreground.colorType) {
                            case 2: {
                                fillStyle.color = foreground.colorValue;
                            }
                            break;
                            case 1: {
                                String color = numberFormatColor(foreground.index);
                                // A palette index that resolves to no color text gives 0.
                                fillStyle.color = color != null ? Color.parseColor(color) : 0;
                            }
                            break;
                        }
                    } else {
                        String color = numberFormatColor(record.fgColor.index);
                        fillStyle.color = color != null ? Color.parseColor(color) : 0;
                    }
                    // anything but a solid fill takes the background color
                    if (record.pattern != 1) {
                        CharFormat background = record.bgColor;
                        if (background.enabled) {
                            switch (background.colorType) {
                                case 2: {
                                    fillStyle.color = background.colorValue;
                                }
                                break;
                                case 1: {
                                    String color = numberFormatColor(background.index);
                                    fillStyle.color = color != null ? Color.parseColor(color) : 0;
                                }
                                break;
                            }
                        } else {
                            String color = numberFormatColor(record.bgColor.index);
                            fillStyle.color = color != null ? Color.parseColor(color) : 0;
                        }
                    }
                }
                Log2.log("StyleSheetPrvd", "convertStyleFills idx:" + fills.size() + " color:" + fillStyle.color + " icv fore:" + record.fgColor.index + " icv back:" + record.bgColor.index);
                fills.add(fillStyle);
            }
        });
    }

    /**
     * Converts each font record in order, so fonts are indexed the way XFs refer to them.
     */
    private void registerFontStyles(StyleSheet2 styleSheet2) {
        styleSheet2.forEachFont(new StyleSheet2.FontConsumer() {
            @Override
            public void accept(FontRecord record) {
                FontStyle font = new FontStyle();
                font.source = record;
                // Only a weight of exactly 700 counts as bold; e.g. 800 does not.
                font.bold = record.weight == 700;
                font.italic = record.italic;
                font.strike = record.strikeout;
                font.underline = record.underline > 0;
                int fHeight = record.height;
                // Heights are divided by 20 with integer division, so 240 gives 12 and 250 also
                // gives 12; a zero or negative height leaves size unset.
                if (fHeight > 0) {
                    // height is stored in twips
                    try {
                        font.size = fHeight / 20;
                        // If the parse throws, size has already been set and sizeText stays unset.
                        font.sizeText = CellTypes.parse(String.valueOf(fHeight / 20));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                font.color = resolveFontColor(record);
                Log2.log("StyleSheetPrvd", "convertStyleFonts idx:" + fonts.size() + " color:" + font.color + " icv:" + record.colorIndex);
                fonts.add(font);
            }
        });
    }

    /**
     * Returns the text built while converting XFs for that cell XF index; the map exists only if
     * the toast flag was on during conversion.
     */
    public String getDebugEntry(int styleInd) {
        return debugInfo.get(styleInd);
    }

    /**
     * Order matters: onCellXf looks fonts, fills, borders and number formats up in what these
     * earlier steps filled, so registerRowFormats runs last. Each call appends to the palette,
     * font, fill, border and XF lists, so a second call adds the entries again.
     */
    public void loadStyles(StyleSheet2 styleSheet2) {
        registry = styleSheet2;
        registerNumFormats(styleSheet2);
        registerSheetRefs(styleSheet2);
        registerFontStyles(styleSheet2);
        registerFillStyles(styleSheet2);
        registerCellFormats(styleSheet2);
        registerRowFormats(styleSheet2);
    }

    // 转换字体颜色

    private int resolveFontColor(FontRecord font) {
        // Starts from black, which is also the result for the automatic color and for any index or
        // type that resolves to nothing.
        int ret = Color.BLACK;
        // index 32767 and above means automatic color
        if (font.colorIndex < 32767 || font.color != null && font.color.enabled) {
            // The extended color, when enabled, is preferred even if colorIndex is automatic; e.g.
            // colorIndex 32767 with an enabled RGB color returns that RGB value.
            if (font.color != null && font.color.enabled) {
                switch (font.color.colorType) {
                    case 2: {
                        ret = font.color.colorValue;
                    }
                    break;
                    case 1: {
                        String color = numberFormatColor(font.color.index);
                        if (color != null) {
                            ret = Color.parseColor(color);
                        }
                    }
                    break;
                }
            } else {
                // Otherwise the plain palette index, known here to be below 32767, is resolved.
                String color = numberFormatColor(font.colorIndex);
                if (color != null) {
                    ret = Color.parseColor(color);
                }
            }
        }
        return ret;
    }

    /**
     * Maps the XF's alignment indexes to names through XfRecord's tables, then the names to the
     * numeric codes stored in AlignmentStyle.
     */
    private AlignmentStyle convertAlignment(PlainXf xf) {
        String vAlign = null;
        String hAlign = null;
        // The bounds keep the lookups inside the 8 horizontal and 5 vertical table entries; an
        // index outside them leaves that name null and that axis unset.
        if (xf.horizontalAlign >= 0 && xf.horizontalAlign < 8) {
            hAlign = XfRecord.HORIZONTAL_ALIGNMENTS[xf.horizontalAlign];
        }
        if (xf.verticalAlign >= 0 && xf.verticalAlign < 5) {
            vAlign = XfRecord.VERTICAL_ALIGNMENTS[xf.verticalAlign];
        }

        AlignmentStyle alignment = new AlignmentStyle();
        // Indent is copied only for values 1 to 254.
        if (xf.indent > 0 && xf.indent < 255) {
            alignment.indent = xf.indent;
        }

        // Horizontal codes: left 1, right 2, center 3, justify 4, centerContinuous 5, general 6;
        // any other name leaves horizontal unset.
        if (hAlign != null) {
            if (hAlign.equalsIgnoreCase("left")) {
                alignment.horizontal = 1;
            } else if (hAlign.equalsIgnoreCase("center")) {
                alignment.horizontal = 3;
            } else if (hAlign.equalsIgnoreCase("right")) {
                alignment.horizontal = 2;
            } else if (hAlign.equalsIgnoreCase("justify")) {
                alignment.horizontal = 4;
            } else if (hAlign.equalsIgnoreCase("centerContinuous")) {
                alignment.horizontal = 5;
            } else if (hAlign.equalsIgnoreCase("general")) {
                alignment.horizontal = 6;
            }
        }

        // Vertical codes: top 1, bottom 2, center 3, justify 4; any other name falls back to 2,
        // bottom.
        if (vAlign != null) {
            if (vAlign.equalsIgnoreCase("top")) {
                alignment.vertical = 1;
            } else if (vAlign.equalsIgnoreCase("center")) {
                alignment.vertical = 3;
            } else if (vAlign.equalsIgnoreCase("bottom")) {
                alignment.vertical = 2;
            } else if (vAlign.equalsIgnoreCase("justify")) {
                alignment.vertical = 4;
            } else {
                alignment.vertical = 2;
            }
        }
        alignment.wrap = xf.wrapText;
        return alignment;
    }

    /**
     * Builds all four sides and the diagonal, each always present as a BorderSideStyle, so readers
     * need no null check per side; only a null record gives null.
     */
    private BorderStyle convertBorder(Border border) {
        if (border == null) return null;
        BorderStyle borderStyle = new BorderStyle();
        borderStyle.left = new BorderSideStyle();
        // Style codes 1 to 12 are looked up by name in StyleRecords; 0 and codes of 13 and above
        // leave the side's style unset.
        if (border.leftStyle > 0 && border.leftStyle < 13) {
            borderStyle.left.style = borderStyle.left.parseStyle(StyleRecords.STYLE_NAMES[border.leftStyle]);
        }
        // An enabled extended color goes through applyBorderColor; otherwise a palette index above
        // 0 is resolved, and index 0 leaves the color unset. Top, right and bottom repeat the same
        // steps.
        if (border.leftColor.enabled) {
            applyBorderColor(borderStyle.left, border.leftColor, border.leftStyle);
        } else if (border.leftColor.index > 0) {
            String color = numberFormatColor(border.leftColor.index);
            if (color != null) {
                borderStyle.left.color = Color.parseColor(color);
            }
        }
        borderStyle.top = new BorderSideStyle();
        if (border.topStyle > 0 && border.topStyle < 13) {
            borderStyle.top.style = borderStyle.top.parseStyle(StyleRecords.STYLE_NAMES[border.topStyle]);
        }
        if (border.topColor.enabled) {
            applyBorderColor(borderStyle.top, border.topColor, border.topStyle);
        } else if (border.topColor.index > 0) {
            String color = numberFormatColor(border.topColor.index);
            if (color != null) {
                borderStyle.top.color = Color.parseColor(color);
            }
        }
        borderStyle.right = new BorderSideStyle();
        if (border.rightStyle > 0 && border.rightStyle < 13) {
            borderStyle.right.style = borderStyle.right.parseStyle(StyleRecords.STYLE_NAMES[border.rightStyle]);
        }
        if (border.rightColor.enabled) {
            applyBorderColor(borderStyle.right, border.rightColor, border.rightStyle);
        } else if (border.rightColor.index > 0) {
            String color = numberFormatColor(border.rightColor.index);
            if (color != null) {
                borderStyle.right.color = Color.parseColor(color);
            }
        }
        borderStyle.bottom = new BorderSideStyle();
        if (border.bottomStyle > 0 && border.bottomStyle < 13) {
            borderStyle.bottom.style = borderStyle.bottom.parseStyle(StyleRecords.STYLE_NAMES[border.bottomStyle]);
        }
        if (border.bottomColor.enabled) {
            applyBorderColor(borderStyle.bottom, border.bottomColor, border.bottomStyle);
        } else if (border.bottomColor.index > 0) {
            String color = numberFormatColor(border.bottomColor.index);
            if (color != null) {
                borderStyle.bottom.color = Color.parseColor(color);
            }
        }
        // The diagonal mode is 1 up, 2 down, 3 both.
        if (border.diagonalMode == 1
                || border.diagonalMode == 3) {
            borderStyle.diagonalUp = "1";
        }
        if (border.diagonalMode == 2
                || border.diagonalMode == 3) {
            borderStyle.diagonalDown = "1";
        }
        // The diagonal takes its style from diagonalStyle, with the same 1 to 12 range as the
        // sides.
        borderStyle.diagonal = new BorderSideStyle();
        if (border.diagonalStyle > 0 && border.diagonalStyle < 13) {
            borderStyle.diagonal.style = borderStyle.diagonal.parseStyle(StyleRecords.STYLE_NAMES[border.diagonalStyle]);
        }
        if (!border.bottomColor.enabled) {
            if (border.indexedColor > 0) {
                String color = numberFormatColor(border.indexedColor);
                if (color != null) {
                    borderStyle.diagonal.color = Color.parseColor(color);
                }
            }
        }
        Log2.log("StyleSheetPrvd", "convertStyleBorderExt, left: " + borderStyle.left.style + " color:" + borderStyle.left.color
                + "|top:" + borderStyle.top.style + " color:" + borderStyle.top.color
                + "|right:" + borderStyle.right.style + " color:" + borderStyle.right.color
                + "|bottom:" + borderStyle.bottom.style + " color:" + borderStyle.bottom.color);
        return borderStyle;
    }

    /**
     * Sets a side's color from an enabled extended color when the style code is 0 to 13: RGB
     * values (type 2) are turned into hex text by XlsUtil and parsed, palette indexes (type 1) go
     * through numberFormatColor, and other types leave the color unset.
     */
    private void applyBorderColor(BorderSideStyle side, CharFormat charFormat, int style) {
        if (charFormat.enabled && style >= 0 && style <= 0x0D) {
            switch (charFormat.colorType) {
                case 2: {
                    String color = XlsUtil.toHexColor(charFormat.colorValue);
                    side.color = Color.parseColor(color);
                }
                break;
                case 1: {
                    String color = numberFormatColor(charFormat.index);
                    if (color != null) {
                        side.color = Color.parseColor(color);
                    }
                }
                break;
            }
        }
    }

    /**
     * Hands the sheet stored by loadStyles to the base class's loadStyles before the base
     * processing, so loadStyles has to have run first or null is passed.
     */
    @Override
    public boolean initAndProcess(CellModifyRequest option) throws SheetException {
        super.loadStyles(registry);
        return super.initAndProcess(option);
    }

    /**
     * The text style of the format, else (no format given) of the cell format at the style index;
     * null when it has none.
     */
    @Override
    public IFontStyle getTextStyle(CellFormat format, int styleId) {
        Style style = format != null ? format : getStyle(styleId);
        return style instanceof CellFormat ? ((CellFormat) style).textStyle : null;
    }

    /** A text edit (HybridCell's shared string): the text joins the workbook's shared strings, the request's limit is its index. */
    @Override
    public boolean apply(CellModifyRequest request) throws SheetException {
        // Only content edits are handled here; all other update types go to the base class.
        if (request.getUpdateType() != CellModifyRequest.UpdateType.CONTENT) {
            return super.apply(request);
        }
        // The context's loader must be a WorkbookAdapter with a parsed workbook, since the
        // shared-string table is reached through this cast.
        request.limit = ((WorkbookAdapter) context.getLoader()).workbook.sharedStrings.add(request.getText());
        return true;
    }
}
