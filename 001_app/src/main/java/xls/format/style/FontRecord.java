/*
 * Parses a font record from a binary workbook stream into public fields and writes those fields
 * back out in three XML forms. The three forms are spreadsheet font children through DOM, the same
 * children through a SAX TransformerHandler, and drawing-text run properties with a
 * caller-supplied namespace prefix. read() must run before any writer, because it sets fontName
 * and the workbook reference that the writers dereference. It also records the first family seen
 * for each charset in the workbook's shared charsetFamilies map. The DOM and SAX font writers emit
 * the same child elements in the same order from the same fields, so a change to one should be
 * mirrored in the other. Every writer prefers the CharFormat in color when it is enabled and
 * otherwise falls back to colorIndex.
 */
package xls.format.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.util.XlsUtil;
import app.workbook.Workbook2;
import app.workbook.style.CharFormat;
import app.xls.chart.model.XlString;
import app.office.xls.sax.SaxAttributes;

public class FontRecord extends BiffRecord implements Cloneable {

    /**
     * Set by read() as either an ANSI or a Unicode short string, depending on the workbook
     * version; every writer calls getText() on it without a null check.
     */
    public XlString fontName;

    /**
     * Explicit color that overrides colorIndex in every writer when its enabled flag is set;
     * clone() gives the copy its own instance, while setColor() swaps in the caller's object.
     */
    public CharFormat color = new CharFormat();
    /**
     * Font size in twentieths of a point, so 240 means 12 pt; zero or less suppresses size output
     * in all writers.
     */
    public int height;
    public boolean italic;
    public boolean strikeout;
    /**
     * Palette index, used by the writers only when it is below 32767 and no enabled explicit color
     * is present.
     */
    public int colorIndex;
    /**
     * Treated as bold by every writer only when it equals exactly 700.
     */
    public int weight;
    /**
     * 1 is written as superscript and 2 as subscript; 0 writes nothing.
     */
    public int escapement;
    /**
     * Underline code; 1, 2, 33 and 34 are written as single, double, singleAccounting and
     * doubleAccounting.
     */
    public int underline;
    public int family;
    public int charset;
    public boolean outline;
    public boolean shadow;
    /**
     * True after read() when weight is 0 or lies in 100 to 1000 inclusive, for example 400 or 700
     * but not 50.
     */
    public boolean weightSet;
    public boolean condense;
    public boolean extend;

    /**
     * Captured from the record in read(); it supplies the version check, the charsetFamilies map
     * and the palette used by writeRunProperties.
     */
    private Workbook2 workbook;

    /**
     * Consumes fields in fixed stream order: height, a flag word, color index, weight and
     * escapement as 16-bit values, then underline, family, charset and one more byte as 8-bit
     * values, then the name string. Each read advances the record, so reordering these calls would
     * misalign every following field.
     */
    @Override
    public void read(Record record) {
        this.height = record.readUShort();
        // Bits 1, 3, 4, 5, 6 and 7 give italic, strikeout, outline, shadow, condense and extend;
        // the remaining bits are not read.
        int flags = record.readUShort();
        this.italic = XlsUtil.isBitSet(flags, 1);
        this.strikeout = XlsUtil.isBitSet(flags, 3);
        this.outline = XlsUtil.isBitSet(flags, 4);
        this.shadow = XlsUtil.isBitSet(flags, 5);
        this.condense = XlsUtil.isBitSet(flags, 6);
        this.extend = XlsUtil.isBitSet(flags, 7);
        this.colorIndex = record.readUShort();
        this.weight = record.readUShort();
        this.escapement = record.readUShort();
        this.underline = record.readUByte();
        this.family = record.readUByte();
        this.charset = record.readUByte();
        // Read only to advance past this byte before the name string.
        record.readUByte();
        this.workbook = record.getWorkbook();
        // && binds tighter than ||, so this reads as weight == 0 || (weight >= 100 && weight <=
        // 1000).
        if (this.weight == 0 || this.weight >= 100 && this.weight <= 1000) {
            this.weightSet = true;
        }

        // older file versions store the font name as an ANSI string
        if (this.workbook.biffVersion < 1536) {
            XlString name = new XlString(XlString.StringType.ShortXLAnsiString);
            name.read(record);
            this.fontName = name;
        } else {
            this.fontName = new XlString(XlString.StringType.ShortXLUnicodeString);
            this.fontName.read(record);
        }

        // Only the first font read for a given charset stores its family. For example, fonts with
        // charset 0 and families 2 then 1 leave the entry 0 → 2.
        if (!this.workbook.charsetFamilies.containsKey(this.charset)) {
            this.workbook.charsetFamilies.put(this.charset, this.family);
        }

    }

    /**
     * super.clone() copies fields shallowly, and color gets its own copy so edits to one record's
     * color do not reach the other, while fontName and workbook stay shared. If cloning is
     * refused, the stack trace is printed and null returned.
     */
    @Override
    public Object clone() {
        try {
            FontRecord copy = (FontRecord) super.clone();
            copy.color = (CharFormat) color.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends a run-properties element for drawing text under parentElement, prepending prefix to
     * every element name; defaultProperties switches the element from rPr to defRPr. It relies on
     * read() having set fontName and, when the explicit color is disabled, workbook.
     */
    public void writeRunProperties(Document document, Element parentElement, boolean rightToLeft, boolean defaultProperties, String prefix) {
        String tagName = prefix + "rPr";
        if (defaultProperties) {
            tagName = prefix + "defRPr";
        }

        Element rPrElement = document.createElement(tagName);
        parentElement.appendChild(rPrElement);
        // height is kept in twentieths of a point, "sz" in hundredths
        if (this.height > 0) {
            // Example: height 230 → 230 / 20 * 100 = 1150; the int cast drops any fraction.
            rPrElement.setAttribute("sz", String.valueOf((int) ((double) this.height / 20.0D * 100.0D)));
        }

        // Only weight 700 gives b="1"; 400, 600 or 800 all give b="0".
        if (this.weight == 700) {
            rPrElement.setAttribute("b", "1");
        } else {
            rPrElement.setAttribute("b", "0");
        }

        if (this.italic) {
            rPrElement.setAttribute("i", "1");
        } else {
            rPrElement.setAttribute("i", "0");
        }

        // Escapement 2 falls through into the empty cases and then breaks, so only value 1
        // (superscript) and 2 (subscript) shift the "baseline"; every other value leaves it unset.
        switch (this.escapement) {
            case 1:
                rPrElement.setAttribute("baseline", "30000");
                break;
            case 2:
                rPrElement.setAttribute("baseline", "-25000");
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            default:
                break;
        }

        String color = null;
        // A solidFill is written only when an explicit color is enabled or colorIndex is below
        // 32767.
        if (this.colorIndex < 32767 || this.color.enabled) {
            Element fillElement;
            if (this.color.enabled) {
                fillElement = document.createElement(prefix + "solidFill");
                rPrElement.appendChild(fillElement);
                Element srgbClrElement;
                Element schemeClrElement;
                // colorType 1 writes color.index as a scheme color, 2 writes colorValue as hex
                // RGB, and 3 writes colorValue + 1 as a scheme color with a tint child; any other
                // type leaves the solidFill empty.
                switch (this.color.colorType) {
                    case 1:
                        schemeClrElement = document.createElement(prefix + "schemeClr");
                        fillElement.appendChild(schemeClrElement);
                        schemeClrElement.setAttribute("val", String.valueOf(this.color.index));
                        break;
                    case 2:
                        srgbClrElement = document.createElement(prefix + "srgbClr");
                        fillElement.appendChild(srgbClrElement);
                        srgbClrElement.setAttribute("val", XlsUtil.toRgbHex(this.color.colorValue));
                        break;
                    case 3:
                        schemeClrElement = document.createElement(prefix + "schemeClr");
                        fillElement.appendChild(schemeClrElement);
                        schemeClrElement.setAttribute("val", String.valueOf(this.color.colorValue + 1));
                        srgbClrElement = document.createElement(prefix + "tint");
                        schemeClrElement.appendChild(srgbClrElement);
                        // The tint is scaled by 32767, so 16383 becomes about 0.49998 and -32767
                        // becomes -1.0.
                        srgbClrElement.setAttribute("val", String.valueOf((double) this.color.tint / 32767.0D));
                }
            } else {
                // Workbook palette entries take precedence; the built-in table is consulted only
                // for indexes 0 to 63, and its entries lose their first two characters before use.
                color = this.workbook.paletteColors.get(this.colorIndex);
                if (color == null && this.colorIndex < 64) {
                    color = Workbook2.DEFAULT_PALETTE[this.colorIndex].substring(2);
                }

                // An index of 64 or more that is missing from the palette, or an empty palette
                // entry, produces no fill element at all.
                if (color != null && !color.isEmpty()) {
                    fillElement = document.createElement(prefix + "solidFill");
                    rPrElement.appendChild(fillElement);
                    Element srgbClrElement = document.createElement(prefix + "srgbClr");
                    fillElement.appendChild(srgbClrElement);
                    srgbClrElement.setAttribute("val", color);
                }
            }
        }

        // The same typeface goes into latin, ea and cs; an empty name writes none of the three.
        if (!this.fontName.getText().isEmpty()) {
            Element latinElement = document.createElement(prefix + "latin");
            rPrElement.appendChild(latinElement);
            latinElement.setAttribute("typeface", this.fontName.getText());
            Element eaElement = document.createElement(prefix + "ea");
            rPrElement.appendChild(eaElement);
            eaElement.setAttribute("typeface", this.fontName.getText());
            Element csElement = document.createElement(prefix + "cs");
            rPrElement.appendChild(csElement);
            csElement.setAttribute("typeface", this.fontName.getText());
        }

        if (rightToLeft) {
            rPrElement.appendChild(document.createElement(prefix + "rtl"));
        }

    }

    /**
     * Stores colorFormat by reference, so later changes to that object show up in this record's
     * output.
     */
    public void setColor(CharFormat colorFormat) {
        this.color = colorFormat;
    }

    @Override
    public int getRecordId() {
        return 49;
    }

    /**
     * Wraps the children from writeFontChildren in a new font element under element, writing the
     * typeface as name rather than rFont. The Document parameter serves only as the node factory,
     * and the return value is always 0.
     */
    @Override
    public int toXml(Document parentElement, Element element) {
        Element fontElement = parentElement.createElement("font");
        element.appendChild(fontElement);
        this.writeFontChildren(parentElement, fontElement, false);
        return 0;
    }

    /**
     * SAX counterpart of toXml: it opens font, streams the children from writeSaxFontChildren with
     * richText false, and closes font. Any exception is printed and swallowed, and 0 is returned
     * in every case.
     */
    @Override
    public int toSax(TransformerHandler handler) {
        try {
            handler.startElement("", "", "font", null);
            this.writeSaxFontChildren(handler, false);
            handler.endElement("", "", "font");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Streams the children in the order b, charset, color, condense, extend, family, i, name or
     * rFont, outline, shadow, strike, sz, u, vertAlign, matching writeFontChildren. One attribute
     * set is reused for every element, so each block clears it before adding its own values.
     */
    private void writeSaxFontChildren(TransformerHandler handler, boolean richText) throws SAXException {
        SaxAttributes attributes = new SaxAttributes();
        // This first block skips clear() because the set is still empty; any element inserted
        // before it must clear first.
        if (this.weight == 700) {
            attributes.add("val", "1");
            handler.startElement("", "", "b", attributes);
            handler.endElement("", "", "b");
        }

        // Family and the boolean flags are written as "1" whenever they are nonzero or true, not
        // as their stored values.
        if (this.charset != 0) {
            attributes.clear();
            attributes.add("val", String.valueOf(this.charset));
            handler.startElement("", "", "charset", attributes);
            handler.endElement("", "", "charset");
        }

        // An enabled explicit color wins; otherwise the raw colorIndex is written as indexed, with
        // no palette lookup.
        if (this.colorIndex < 32767 || this.color != null && this.color.enabled) {
            attributes.clear();
            if (this.color != null && this.color.enabled) {
                switch (this.color.colorType) {
                    case 1:
                        attributes.add("indexed", String.valueOf(this.color.index));
                        break;
                    case 2:
                        attributes.add("rgb", XlsUtil.toSaxRgb(this.color.colorValue));
                        break;
                    case 3:
                        attributes.add("theme", String.valueOf(this.color.colorValue + 1));
                        attributes.add("tint", String.valueOf((double) this.color.tint / 32767.0D));
                }
            } else {
                attributes.add("indexed", String.valueOf(this.colorIndex));
            }

            handler.startElement("", "", "color", attributes);
            handler.endElement("", "", "color");
        }

        if (this.condense) {
            attributes.clear();
            attributes.add("val", "1");
            handler.startElement("", "", "condense", attributes);
            handler.endElement("", "", "condense");
        }

        if (this.extend) {
            attributes.clear();
            attributes.add("val", this.extend ? "1" : "0");
            handler.startElement("", "", "extend", attributes);
            handler.endElement("", "", "extend");
        }

        if (this.family != 0) {
            attributes.clear();
            attributes.add("val", this.family != 0 ? "1" : "0");
            handler.startElement("", "", "family", attributes);
            handler.endElement("", "", "family");
        }

        if (this.italic) {
            attributes.clear();
            attributes.add("val", this.italic ? "1" : "0");
            handler.startElement("", "", "i", attributes);
            handler.endElement("", "", "i");
        }

        if (!this.fontName.getText().isEmpty()) {
            if (richText) {
                attributes.clear();
                attributes.add("val", this.fontName.getText());
                handler.startElement("", "", "rFont", attributes);
                handler.endElement("", "", "rFont");
            } else {
                attributes.clear();
                attributes.add("val", this.fontName.getText());
                handler.startElement("", "", "name", attributes);
                handler.endElement("", "", "name");
            }
        }

        if (this.outline) {
            attributes.clear();
            attributes.add("val", this.outline ? "1" : "0");
            handler.startElement("", "", "outline", attributes);
            handler.endElement("", "", "outline");
        }

        if (this.shadow) {
            attributes.clear();
            attributes.add("val", this.shadow ? "1" : "0");
            handler.startElement("", "", "shadow", attributes);
            handler.endElement("", "", "shadow");
        }

        if (this.strikeout) {
            attributes.clear();
            attributes.add("val", this.strikeout ? "1" : "0");
            handler.startElement("", "", "strike", attributes);
            handler.endElement("", "", "strike");
        }

        if (this.height > 0) {
            attributes.clear();
            // Whole points are written as integers; a height of 230 (11.5 pt) is written as 11.5.
            attributes.add("val", this.height % 20 == 0 ? String.valueOf(this.height / 20) : String.valueOf(this.height / 20.0D));
            handler.startElement("", "", "sz", attributes);
            handler.endElement("", "", "sz");
        }

        if (this.underline > 0) {
            attributes.clear();
            // Codes other than 1, 2, 33 and 34 produce a u element with no val attribute.
            switch (this.underline) {
                case 0:
                    attributes.add("val", "none");
                    break;
                case 1:
                    attributes.add("val", "single");
                    break;
                case 2:
                    attributes.add("val", "double");
                    break;
                case 33:
                    attributes.add("val", "singleAccounting");
                    break;
                case 34:
                    attributes.add("val", "doubleAccounting");
            }

            handler.startElement("", "", "u", attributes);
            handler.endElement("", "", "u");
        }

        if (this.escapement > 0) {
            attributes.clear();
            // Escapement values above 2 emit vertAlign without a val attribute.
            switch (this.escapement) {
                case 1:
                    attributes.add("val", "superscript");
                    break;
                case 2:
                    attributes.add("val", "subscript");
            }

            handler.startElement("", "", "vertAlign", attributes);
            handler.endElement("", "", "vertAlign");
        }

    }

    public void writeFontChildren(Document document, Element parentElement, boolean richText) {
        if (this.weight == 700) {
            Element bElement = document.createElement("b");
            parentElement.appendChild(bElement);
            bElement.setAttribute("val", "1");
        }

        if (this.charset != 0) {
            Element charsetElement = document.createElement("charset");
            parentElement.appendChild(charsetElement);
            charsetElement.setAttribute("val", String.valueOf(this.charset));
        }

        if (this.colorIndex < 32767 || this.color != null && this.color.enabled) {
            Element colorElement = document.createElement("color");
            parentElement.appendChild(colorElement);
            if (this.color != null && this.color.enabled) {
                switch (this.color.colorType) {
                    case 1:
                        colorElement.setAttribute("indexed", String.valueOf(this.color.index));
                        break;
                    case 2:
                        colorElement.setAttribute("rgb", XlsUtil.toDomRgb(this.color.colorValue));
                        break;
                    case 3:
                        colorElement.setAttribute("theme", String.valueOf(this.color.colorValue + 1));
                        colorElement.setAttribute("tint", String.valueOf((double) this.color.tint / 32767.0D));
                }
            } else {
                colorElement.setAttribute("indexed", String.valueOf(this.colorIndex));
            }
        }

        if (this.condense) {
            Element condenseElement = document.createElement("condense");
            parentElement.appendChild(condenseElement);
            condenseElement.setAttribute("val", "1");
        }

        if (this.extend) {
            Element extendElement = document.createElement("extend");
            parentElement.appendChild(extendElement);
            extendElement.setAttribute("val", this.extend ? "1" : "0");
        }

        if (this.family != 0) {
            Element familyElement = document.createElement("family");
            parentElement.appendChild(familyElement);
            familyElement.setAttribute("val", this.family != 0 ? "1" : "0");
        }

        if (this.italic) {
            Element iElement = document.createElement("i");
            parentElement.appendChild(iElement);
            iElement.setAttribute("val", this.italic ? "1" : "0");
        }

        // This variable is reused to hold each element appended after the name.
        Element nameElement;
        if (!this.fontName.getText().isEmpty()) {
            if (richText) {
                nameElement = document.createElement("rFont");
                parentElement.appendChild(nameElement);
                nameElement.setAttribute("val", this.fontName.getText());
            } else {
                nameElement = document.createElement("name");
                parentElement.appendChild(nameElement);
                nameElement.setAttribute("val", this.fontName.getText());
            }
        }

        if (this.outline) {
            nameElement = document.createElement("outline");
            parentElement.appendChild(nameElement);
            nameElement.setAttribute("val", this.outline ? "1" : "0");
        }

        if (this.shadow) {
            nameElement = document.createElement("shadow");
            parentElement.appendChild(nameElement);
            nameElement.setAttribute("val", this.shadow ? "1" : "0");
        }

        if (this.strikeout) {
            nameElement = document.createElement("strike");
            parentElement.appendChild(nameElement);
            nameElement.setAttribute("val", this.strikeout ? "1" : "0");
        }

        if (this.height > 0) {
            nameElement = document.createElement("sz");
            parentElement.appendChild(nameElement);
            // Example: 240 % 20 == 0 gives "12", while 250 gives "12.5".
            nameElement.setAttribute("val", this.height % 20 == 0 ? String.valueOf(this.height / 20) : String.valueOf(this.height / 20.0D));
        }

        if (this.underline > 0) {
            nameElement = document.createElement("u");
            parentElement.appendChild(nameElement);
            // Only 1, 2, 33 and 34 set val; other positive codes leave u without one.
            switch (this.underline) {
                case 0:
                    nameElement.setAttribute("val", "none");
                    break;
                case 1:
                    nameElement.setAttribute("val", "single");
                    break;
                case 2:
                    nameElement.setAttribute("val", "double");
                    break;
                case 33:
                    nameElement.setAttribute("val", "singleAccounting");
                    break;
                case 34:
                    nameElement.setAttribute("val", "doubleAccounting");
            }
        }

        if (this.escapement > 0) {
            nameElement = document.createElement("vertAlign");
            parentElement.appendChild(nameElement);
            // Values above 2 leave vertAlign without a val attribute.
            switch (this.escapement) {
                case 1:
                    nameElement.setAttribute("val", "superscript");
                    break;
                case 2:
                    nameElement.setAttribute("val", "subscript");
            }
        }

    }
}
