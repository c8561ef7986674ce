/*
 * Appends new font, fill, border and cell-format entries to an existing spreadsheet styles XML
 * part and writes the edited part to a stream. Entries arrive through the StyleEntryListener
 * callbacks and wait in four Vectors. transform loads the part with VTD-XML, which sets the shared
 * navigator, XPath pilot and modifier, and then calls the four update steps in a fixed order. Each
 * update step finds its section by XPath, raises the section's count attribute and inserts XML
 * text built by the matching build method, or inserts a whole new section when none exists. The
 * modifier only records edits against the parsed bytes, so nothing is written until output runs at
 * the end of transform.
 */
package app.sheet.modify;

import app.error.SheetException;
import docx.model.io.xml.XmlWriter;
import app.sheet.CellStyles.BorderSideStyle;
import app.sheet.CellStyles.BorderStyle;
import app.sheet.CellStyles.CellXfStyle;
import app.sheet.CellStyles.FillStyle;
import app.sheet.CellStyles.FontStyle;
import app.sheet.CellStyles.StyleEntryListener;
import app.sheet.ExcelReaderContext;
import app.sheet.SheetSplitter;

import com.ximpleware.AutoPilot;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.ParseException;
import com.ximpleware.TranscodeException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Collects style entries as a listener and later merges them into a parsed styles part. loadStyles
 * must run before any update step, because those steps use the navigator and pilot it creates.
 */
public class StyleSheetWriter implements StyleEntryListener {
    /**
     * Starts with no document bound. loadStyles replaces it with a modifier bound to styleNav, and
     * only that one receives edits and produces output.
     */
    XMLModifier styleWriter = new XMLModifier();
    /**
     * Style items
     */
    Vector<FontStyle> fonts = new Vector<>();
    /**
     * Pending entries are kept in the order the listener methods received them. Each build method
     * writes them in that order, and each update step adds the size of its Vector to the section
     * count.
     */
    Vector<FillStyle> fills = new Vector<>();
    Vector<BorderStyle> borders = new Vector<>();
    Vector<CellXfStyle> cellXfs = new Vector<>();

    /**
     * The parser, navigator and XPath pilot for the loaded part stay null until loadStyles
     * succeeds, and each call to it replaces all three.
     */
    private VTDGen styleParser = null;
    private VTDNav styleNav = null;
    private AutoPilot xpathQuery = null;

    /**
     * Returns true when no borders are pending or the edits were queued. Any VTD-XML or encoding
     * exception is printed and gives false.
     */
    private boolean updateBorders() {
        if (borders.isEmpty()) {
            return true;
        }

        try {
            // Every query in this class shares one pilot, so it is reset before each new
            // expression to drop the state left by the previous search.
            xpathQuery.resetXPath();
            xpathQuery.selectXPath("/styleSheet/borders");
            // When the section exists, its count is raised and the new entries are written after
            // the last existing entry. When it is missing, a whole section with its own count is
            // built and passed to styleWriter.insertAfterHead on the root instead.
            if (-1 != xpathQuery.evalXPath()) {
                // <borders count="2">
                int countIndex = styleNav.getAttrVal("count");
                // getAttrVal returns the index of the value token, or -1 when the section has no
                // count attribute. In that case the count is left untouched and the entries are
                // still appended.
                if (countIndex != -1) {
                    String val = styleNav.toString(countIndex);
                    int numBorders;
                    try {
                        // A count that does not parse as an integer is printed and left as it is,
                        // and the entries below are still inserted. Example: count="2" with three
                        // pending borders becomes "5".
                        numBorders = Integer.valueOf(val);
                        styleWriter.updateToken(countIndex, String.valueOf(numBorders + borders.size()));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // <border>...</border>
                xpathQuery.resetXPath();
                // last() selects the final border child, so evalXPath positions the navigator on
                // it and insertAfterElement places the new entries right after its closing tag,
                // keeping the existing entries ahead of them.
                xpathQuery.selectXPath("/styleSheet/borders/border[last()]");
                if (-1 != xpathQuery.evalXPath()) {
                    // Passing false builds only the entry elements, since the container and its
                    // count already exist.
                    String bordersXml = buildBordersXml(false);
                    styleWriter.insertAfterElement(bordersXml);
                }
            }
            else {
                // Moving the navigator to the root element makes insertAfterHead place the new
                // section directly after the root's start tag, as the root's first child.
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet");
                if (-1 != xpathQuery.evalXPath()) {
                    // Passing true makes the built text carry its own borders element whose count
                    // equals borders.size().
                    String bordersXml = buildBordersXml(true);
                    styleWriter.insertAfterHead(bordersXml);
                }
            }

            return true;
        } catch (XPathParseException e) {
            e.printStackTrace();
        } catch (XPathEvalException e) {
            e.printStackTrace();
        } catch (NavException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above was caught and printed.
        return false;
    }

    /**
     * Works like updateBorders for cell formats, except that a missing cellXfs section is inserted
     * after the last cellStyleXfs element instead of at the head of the root.
     */
    private boolean updateCellXfs() {
        if (cellXfs.isEmpty()) {
            return true;
        }

        try {
            xpathQuery.resetXPath();
            xpathQuery.selectXPath("/styleSheet/cellXfs");
            if (-1 != xpathQuery.evalXPath()) {
                // <cellXfs count="1">
                int countIndex = styleNav.getAttrVal("count");
                if (countIndex != -1) {
                    String val = styleNav.toString(countIndex);
                    int numCellXfs;
                    try {
                        numCellXfs = Integer.valueOf(val);
                        styleWriter.updateToken(countIndex, String.valueOf(numCellXfs + cellXfs.size()));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // <xf>...</xf>
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet/cellXfs/xf[last()]");
                if (-1 != xpathQuery.evalXPath()) {
                    String cellXfsXml = buildCellXfsXml(false);
                    styleWriter.insertAfterElement(cellXfsXml);
                }
            }
            else {
                xpathQuery.resetXPath();
                // When several cellStyleXfs elements exist, last() picks the final one as the
                // anchor for the new section.
                xpathQuery.selectXPath("/styleSheet/cellStyleXfs[last()]");
                // Without a cellStyleXfs element there is no anchor, so the step returns false and
                // transform stops before any output.
                if (-1 == xpathQuery.evalXPath()) {
                    return false;
                }
                // Passing true wraps the entries in a cellXfs container whose count equals
                // cellXfs.size().
                String cellXfsXml = buildCellXfsXml(true);
                styleWriter.insertAfterElement(cellXfsXml);
            }

            return true;
        } catch (XPathParseException e) {
            e.printStackTrace();
        } catch (XPathEvalException e) {
            e.printStackTrace();
        } catch (NavException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same steps as updateBorders. It raises the fills count and inserts after the
     * last fill, or inserts a new fills section at the head of the root.
     */
    private boolean updateFills() {
        if (fills.isEmpty()) {
            return true;
        }

        try {
            xpathQuery.resetXPath();
            xpathQuery.selectXPath("/styleSheet/fills");
            if (-1 != xpathQuery.evalXPath()) {
                // <fills count="2">
                int countIndex = styleNav.getAttrVal("count");
                if (countIndex != -1) {
                    String val = styleNav.toString(countIndex);
                    int numFills;
                    try {
                        numFills = Integer.valueOf(val);
                        styleWriter.updateToken(countIndex, String.valueOf(numFills + fills.size()));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // <fill>...</fill>
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet/fills/fill[last()]");
                if (-1 != xpathQuery.evalXPath()) {
                    String fillsXml = buildFillsXml(false);
                    styleWriter.insertAfterElement(fillsXml);
                }
            }
            else {
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet");
                if (-1 != xpathQuery.evalXPath()) {
                    String fillsXml = buildFillsXml(true);
                    styleWriter.insertAfterHead(fillsXml);
                }
            }

            return true;
        } catch (XPathParseException e) {
            e.printStackTrace();
        } catch (XPathEvalException e) {
            e.printStackTrace();
        } catch (NavException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same steps as updateBorders. It raises the fonts count and inserts after the
     * last font, or inserts a new fonts section at the head of the root.
     */
    private boolean updateFonts() {
        if (fonts.isEmpty()) {
            return true;
        }

        try {
            xpathQuery.resetXPath();
            xpathQuery.selectXPath("/styleSheet/fonts");
            if (-1 != xpathQuery.evalXPath()) {
                // <fonts count="2">
                int countIndex = styleNav.getAttrVal("count");
                if (countIndex != -1) {
                    String val = styleNav.toString(countIndex);
                    int numFonts;
                    try {
                        numFonts = Integer.valueOf(val);
                        styleWriter.updateToken(countIndex, String.valueOf(numFonts + fonts.size()));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // <font>...</font>
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet/fonts/font[last()]");
                if (-1 != xpathQuery.evalXPath()) {
                    String fontsXml = buildFontsXml(false);
                    styleWriter.insertAfterElement(fontsXml);
                }
            }
            else {
                xpathQuery.resetXPath();
                xpathQuery.selectXPath("/styleSheet");
                if (-1 != xpathQuery.evalXPath()) {
                    String fontsXml = buildFontsXml(true);
                    styleWriter.insertAfterHead(fontsXml);
                }
            }

            return true;
        } catch (XPathParseException e) {
            e.printStackTrace();
        } catch (XPathEvalException e) {
            e.printStackTrace();
        } catch (NavException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The listener callbacks only queue entries. No XML is touched until transform runs.
     */
    @Override
    public void addFont(FontStyle style) {
        fonts.add(style);
    }

    @Override
    public void addCellXf(CellXfStyle xfStyle) {
        cellXfs.add(xfStyle);
    }

    @Override
    public void addFill(FillStyle fillStyle) {
        fills.add(fillStyle);
    }

    @Override
    public void addBorder(BorderStyle borderStyle) {
        borders.add(borderStyle);
    }

    /**
     * Runs the whole rewrite. It loads the sheet, then appends fonts, fills, borders and cellXfs
     * in that order, then writes the result. It stops at the first step that returns false, and
     * then nothing reaches outputStream. A failed loadStyles also makes it return false before
     * any update step.
     */
    public boolean transform(ExcelReaderContext context, InputStream styleIn, OutputStream outputStream) {
        // This call replaces styleNav, xpathQuery and styleWriter, so any writer state from an
        // earlier call is discarded.
        if (!loadStyles(context, styleIn)) {
            return false;
        }

        boolean result;

        // Each step returns true at once when its Vector is empty, so only the sections with
        // pending entries are edited.
        result = updateFonts();
        if (!result) {
            return result;
        }

        result = updateFills();
        if (!result) {
            return result;
        }

        result = updateBorders();
        if (!result) {
            return result;
        }

        result = updateCellXfs();
        if (!result) {
            return result;
        }

        // Reached only after all four steps returned true. output writes the parsed document with
        // every queued update and insertion applied.
        try {
            // Output
            styleWriter.output(outputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TranscodeException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole part into memory, parses it and binds the navigator, pilot and modifier to
     * the result. Returns false when reading, cancellation, parsing or modifier setup throws.
     */
    public boolean loadStyles(ExcelReaderContext context, InputStream styleIn) {
        try {
            styleParser = new VTDGen();

            byte[] data = null;
            if (null != styleIn) {
                // The buffer size is taken from available(), and readFully then fills exactly that
                // many bytes into data.
                int length = styleIn.available();
                data = new byte[length];
                SheetSplitter.readFully(styleIn, data, 0, length);
            }
            styleParser.setDoc(data);
            // Parse the contents we want
            if (context != null) {
                // The cancel check runs before parsing. A SheetException thrown from it is caught
                // below and makes loadStyles return false.
                context.checkCancelled();
            }
            // true turns on namespace awareness in the VTD-XML parse.
            styleParser.parse(true);

            // The pilot and the modifier both use this navigator, so the positions and token
            // indices found by the update steps refer to the same parsed document that the
            // modifier edits.
            styleNav = styleParser.getNav();
            xpathQuery = new AutoPilot(styleNav);

            // Modifier
            styleWriter = new XMLModifier(styleNav);

            return true;
        } catch (EncodingException e) {
            e.printStackTrace();
        } catch (ModifyException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (EntityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds XML text for the pending fills, wrapped in a fills element with a count when
     * addContainerElement is true. On any exception it prints the exception and returns an empty
     * string.
     */
    private String buildFillsXml(boolean addContainerElement) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                XmlWriter writer = new XmlWriter(out, false);

                // <fills count="N">
                if (addContainerElement) {
                    AttributesImpl atts = new AttributesImpl();
                    // The count is the number of pending fills. Example: two fills give count="2".
                    atts.addAttribute("", "", "count", "", String.valueOf(fills.size()));
                    writer.startElement("", "", "fills", atts);
                }

                for (FillStyle item : fills) {
                    // Entry
                    // <fill>
                    writer.startElement("", "", "fill", null);
                    // Only solid pattern fills get content. Any other patternType yields an empty
                    // fill element, which still counts toward the section total.
                    if (item.patternType.equalsIgnoreCase("solid")) {
                        // <patternFill patternType="solid">
                        AttributesImpl atts = new AttributesImpl();
                        atts.addAttribute("", "", "patternType", "", item.patternType);
                        writer.startElement("", "", "patternFill", atts);

                        // <fgColor>
                        atts = new AttributesImpl();
                        // The color int is written as eight uppercase hex digits in ARGB order.
                        // Example: 0xFF00FF00 gives FF00FF00.
                        atts.addAttribute("", "", "rgb", "", toArgbHex(item.color));
                        writer.startElement("", "", "fgColor", atts);
                        writer.endElement("", "", "fgColor");

                        // bgColor
                        atts = new AttributesImpl();
                        // bgColor is always indexed 64 and is not taken from the entry.
                        atts.addAttribute("", "", "indexed", "", "64");
                        writer.startElement("", "", "bgColor", atts);
                        writer.endElement("", "", "bgColor");

                        // </patternFill>
                        writer.endElement("", "", "patternFill");
                    }
                    // </fill>
                    writer.endElement("", "", "fill");
                }

                if (addContainerElement) {
                    // </fills>
                    writer.endElement("", "", "fills");
                }

                writer.flush();
                // toString decodes the buffered bytes with the platform default charset.
                return out.toString();
            } finally {
                try {
                    out.close();
                }
                catch (Throwable t1) {
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds xf entries for the pending cell formats. An id below zero is treated as absent, and
     * its attribute is left out.
     */
    private String buildCellXfsXml(boolean addContainerElement) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                XmlWriter writer = new XmlWriter(out, false);

                // <cellXfs count="N">
                if (addContainerElement) {
                    AttributesImpl atts = new AttributesImpl();
                    atts.addAttribute("", "", "count", "", String.valueOf(cellXfs.size()));
                    writer.startElement("", "", "cellXfs", atts);
                }

                for (CellXfStyle item : cellXfs) {
                    // Entry
                    // <xf>
                    AttributesImpl atts = new AttributesImpl();

                    // Example: numFmtId 0, fontId 3 and fillId -1 give numFmtId="0" fontId="3" and
                    // no fillId attribute.
                    if (item.numFmtId >= 0) {
                        atts.addAttribute("", "", "numFmtId", "", String.valueOf(item.numFmtId));
                    }

                    if (item.fontId >= 0) {
                        atts.addAttribute("", "", "fontId", "", String.valueOf(item.fontId));
                    }

                    if (item.fillId >= 0) {
                        atts.addAttribute("", "", "fillId", "", String.valueOf(item.fillId));
                    }

                    if (item.borderId >= 0) {
                        atts.addAttribute("", "", "borderId", "", String.valueOf(item.borderId));
                    }

                    if (item.xfId >= 0) {
                        atts.addAttribute("", "", "xfId", "", String.valueOf(item.xfId));
                    }

                    // Only the six named attributes are copied from the stored attributes, each
                    // one only when TextUtils.isEmpty reports it as neither null nor zero length.
                    if (item.attributes != null) {
                        String quotePrefix = item.attributes.getAttribute("quotePrefix");
                        String pivotButton = item.attributes.getAttribute("pivotButton");
                        String applyNumberFormat = item.attributes.getAttribute("applyNumberFormat");
                        String applyFont = item.attributes.getAttribute("applyFont");
                        String applyBorder = item.attributes.getAttribute("applyBorder");
                        String applyProtection = item.attributes.getAttribute("applyProtection");

                        if (!TextUtils.isEmpty(quotePrefix)) {
                            atts.addAttribute("", "", "quotePrefix", "", quotePrefix);
                        }

                        if (!TextUtils.isEmpty(pivotButton)) {
                            atts.addAttribute("", "", "pivotButton", "", pivotButton);
                        }

                        if (!TextUtils.isEmpty(applyNumberFormat)) {
                            atts.addAttribute("", "", "applyNumberFormat", "", applyNumberFormat);
                        }

                        if (!TextUtils.isEmpty(applyFont)) {
                            atts.addAttribute("", "", "applyFont", "", applyFont);
                        }

                        if (!TextUtils.isEmpty(applyBorder)) {
                            atts.addAttribute("", "", "applyBorder", "", applyBorder);
                        }

                        if (!TextUtils.isEmpty(applyProtection)) {
                            atts.addAttribute("", "", "applyProtection", "", applyProtection);
                        }
                    }

                    // The start tag carries every attribute gathered above, so all of them must be
                    // added before this call.
                    writer.startElement("", "", "xf", atts);

                    // Extension
                    if (item.attributes != null && item.attributes.getExtension() != null) {
                        // The extension writes its own content into the open xf element, so it
                        // appears as a child between the start and end tags.
                        item.attributes.getExtension().writeTo(writer);
                    }
                    writer.endElement("", "", "xf");
                }

                if (addContainerElement) {
                    // </cellXfs>
                    writer.endElement("", "", "cellXfs");
                }

                writer.flush();
                return out.toString();
            } finally {
                try {
                    out.close();
                }
                catch (Throwable t1) {
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds font entries for the pending fonts. The container and the error result are handled as
     * in buildFillsXml.
     */
    private String buildFontsXml(boolean addContainerElement) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                XmlWriter writer = new XmlWriter(out, false);

                // <fonts count="2">
                if (addContainerElement) {
                    AttributesImpl atts = new AttributesImpl();
                    atts.addAttribute("", "", "count", "", String.valueOf(fonts.size()));
                    writer.startElement("", "", "fonts", atts);
                }

                // Child elements are written in a fixed order: b, i, strike, u, sz, color, name,
                // family, scheme. The four flag elements appear only when their flag is set.
                for (FontStyle item : fonts) {
                    // Font entry
                    // <font>
                    writer.startElement("", "", "font", null);

                    // Bold
                    if (item.bold) {
                        // <b/>
                        writer.startElement("", "", "b", null);
                        writer.endElement("", "", "b");
                    }

                    if (item.italic) {
                        // <i/>
                        writer.startElement("", "", "i", null);
                        writer.endElement("", "", "i");
                    }

                    if (item.strike) {
                        // <strike/>
                        writer.startElement("", "", "strike", null);
                        writer.endElement("", "", "strike");
                    }

                    if (item.underline) {
                        // <u/>
                        writer.startElement("", "", "u", null);
                        writer.endElement("", "", "u");
                    }

                    // A negative size leaves sz out. Zero and above are written through
                    // String.valueOf.
                    if (item.size >= 0) {
                        // <sz val="9"/>
                        AttributesImpl atts = new AttributesImpl();
                        atts.addAttribute("", "", "val", "", String.valueOf(item.size));
                        writer.startElement("", "", "sz", atts);
                        writer.endElement("", "", "sz");
                    }

                    // <color rgb="FF0000FF"/>
                    AttributesImpl atts = new AttributesImpl();
                    // Color is written for every font, including one with no color set. Example: a
                    // color of 0 gives 00000000.
                    atts.addAttribute("", "", "rgb", "", toArgbHex(item.color));
                    writer.startElement("", "", "color", atts);
                    writer.endElement("", "", "color");

                    // name, family and scheme are each written only when not empty.
                    if (!TextUtils.isEmpty(item.name)) {
                        // <name val="Calibri"/>
                        atts = new AttributesImpl();
                        atts.addAttribute("", "", "val", "", String.valueOf(item.name));
                        writer.startElement("", "", "name", atts);
                        writer.endElement("", "", "name");
                    }

                    if (!TextUtils.isEmpty(item.family)) {
                        // <family val="2"/>
                        atts = new AttributesImpl();
                        atts.addAttribute("", "", "val", "", String.valueOf(item.family));
                        writer.startElement("", "", "family", atts);
                        writer.endElement("", "", "family");
                    }

                    if (!TextUtils.isEmpty(item.scheme)) {
                        // <scheme val="minor"/>
                        atts = new AttributesImpl();
                        atts.addAttribute("", "", "val", "", String.valueOf(item.scheme));
                        writer.startElement("", "", "scheme", atts);
                        writer.endElement("", "", "scheme");
                    }

                    writer.endElement("", "", "font");
                }

                // </fonts>
                if (addContainerElement) {
                    writer.endElement("", "", "fonts");
                }

                writer.flush();
                return out.toString();
            } finally {
                try {
                    out.close();
                }
                catch (Throwable t1) {
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds border entries, each carrying all five side elements, including empty ones for unset
     * sides.
     */
    private String buildBordersXml(boolean addContainerElement) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                XmlWriter writer = new XmlWriter(out, false);

                // <borders count="2">
                if (addContainerElement) {
                    AttributesImpl atts = new AttributesImpl();
                    atts.addAttribute("", "", "count", "", String.valueOf(borders.size()));
                    writer.startElement("", "", "borders", atts);
                }

                for (BorderStyle item : borders) {
                    // Border entry
                    // <border>
                    AttributesImpl atts = new AttributesImpl();

                    // Each diagonal flag is copied only when it equals 1. Any other value, such as
                    // 0, leaves the attribute out.
                    if (!TextUtils.isEmpty(item.diagonalUp) && item.diagonalUp.equalsIgnoreCase("1")) {
                        atts.addAttribute("", "", "diagonalUp", "", item.diagonalUp);
                    }

                    if (!TextUtils.isEmpty(item.diagonalDown) && item.diagonalDown.equalsIgnoreCase("1")) {
                        atts.addAttribute("", "", "diagonalDown", "", item.diagonalDown);
                    }

                    // Sides are written in the order left, right, top, bottom, diagonal, each
                    // through writeBorderSide.
                    writer.startElement("", "", "border", atts);
                    writeBorderSide(writer, item.left, "left");
                    writeBorderSide(writer, item.right, "right");
                    writeBorderSide(writer, item.top, "top");
                    writeBorderSide(writer, item.bottom, "bottom");
                    writeBorderSide(writer, item.diagonal, "diagonal");
                    writer.endElement("", "", "border");
                }

                // </borders>
                if (addContainerElement) {
                    writer.endElement("", "", "borders");
                }

                writer.flush();
                return out.toString();
            } finally {
                try {
                    out.close();
                }
                catch (Throwable t1) {
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Formats a packed ARGB int as eight hex digits, alpha first. Example: 0x80FF0000 splits into
     * bytes 80, FF, 00 and 00, giving "80FF0000".
     */
    private static String toArgbHex(int color) {
        final StringBuilder sb = new StringBuilder();
        // The & 0xff mask after the shift keeps one byte. It also strips the sign bits that >>
        // copies in for negative colors such as 0xFF000000.
        sb.append(toHexByte((color >> 24) & 0xff)); // A
        sb.append(toHexByte((color >> 16) & 0xff)); // R
        sb.append(toHexByte((color >> 8) & 0xff)); // G
        sb.append(toHexByte(color & 0xff)); // B
        return sb.toString();
    }

    /**
     * Writes one side element. A null side yields an empty element with no style, while a set side
     * gets its style attribute and one color child.
     */
    private void writeBorderSide(XmlWriter writer, BorderSideStyle side, String elemName) throws Exception {
        if (null == side) { // Empty side element
            writer.startElement("", "", elemName, null);
            writer.endElement("", "", elemName);
            return;
        }

        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", "", "style", "", side.getStyle());
        writer.startElement("", "", elemName, atts);

        // A color of 0 takes the indexed form with value 64. Any other value is written as an
        // eight-digit rgb, for example 0xFF000000 gives FF000000.
        if (0 == side.color) { // No color
            atts = new AttributesImpl();
            atts.addAttribute("", "", "indexed", "", "64");
            writer.startElement("", "", "color", atts);
            writer.endElement("", "", "color");
        }
        else {
            atts = new AttributesImpl();
            atts.addAttribute("", "", "rgb", "", toArgbHex(side.color));
            writer.startElement("", "", "color", atts);
            writer.endElement("", "", "color");
        }

        writer.endElement("", "", elemName);
    }

    /**
     * Returns two uppercase hex digits for one byte. Example: 10 gives "a", which is padded to
     * "0a" and returned as "0A".
     */
    private static String toHexByte(final int b) {
        final StringBuilder sb = new StringBuilder(Integer.toHexString(b & 0xff));
        while (sb.length() < 2) {
            sb.insert(0, "0"); // pad with leading zero if necessary
        }
        return sb.toString().toUpperCase();
    }

    /**
     * True when at least one font or cell format is pending. Pending fills or borders on their own
     * give false.
     */
    public boolean hasStyles() {
        return !(fonts.isEmpty()
                && cellXfs.isEmpty());
    }
}
