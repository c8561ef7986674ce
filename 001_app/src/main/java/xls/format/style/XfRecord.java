/*
 * Parses a formatting record that ties a font, a number format, a border and a fill together with
 * protection and alignment settings. It writes the result as an xf element with an optional
 * alignment child, through DOM in toXml or through SAX in toSax. From flag bit 2, read() decides
 * whether the rest of the record is parsed by ChartObjectState into extendedFormat or by PlainXf
 * into plainFormat. Both writers branch on hasExtendedFormat to pick the same object. The versions
 * given to the constructor are passed on to whichever parser runs. read() must precede either
 * writer, since both dereference fontInfo and the chosen format object.
 */
package xls.format.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.util.XlsUtil;
import app.xls.chart.model.ChartObjectState;
import app.xls.chart.model.FontInfo;
import app.xls.chart.model.PlainXf;
import app.office.xls.sax.SaxAttributes;

public class XfRecord extends BiffRecord implements Cloneable {

    public int biffVersion;
    public int sheetVersion;

    /**
     * Taken from bits 4 to 15 of the flag word; written as the xfId attribute only on the
     * plainFormat path.
     */
    public int xfId = 0;
    public boolean locked = false;
    public boolean hidden = false;

    /**
     * Stays -1 until read() runs; both writers emit numFmtId unconditionally, so an unread record
     * would write -1.
     */
    public int numFormatId = -1;
    /**
     * Parsed first in read(); the writers emit fontId only when its font index is above 0.
     */
    public FontInfo fontInfo;
    /**
     * Chooses between extendedFormat and plainFormat in read(), clone() and both writers.
     */
    public boolean hasExtendedFormat = false;
    public boolean quotePrefix = false;

    public ChartObjectState extendedFormat;
    public PlainXf plainFormat;
    public int hAlign;
    public int attributeFlags;
    public int parentStyleIndex;
    public boolean applyFlagA = false;
    public boolean applyFlagB = false;
    public int applyFlagC = 0;
    public int applyFlagD = 0;
    public boolean applyFlagE = false;
    /**
     * Indexed by the stored horizontal code, from 0 for general to 7 for distributed; codes
     * outside 0..7 are never looked up.
     */
    public static String[] HORIZONTAL_ALIGNMENTS = new String[]{"general", "left", "center", "right", "fill", "justify", "centerContinuous", "distributed"};
    /**
     * Indexed by the stored vertical code, from 0 for top to 4 for distributed; codes outside 0..4
     * are never looked up.
     */
    public static String[] VERTICAL_ALIGNMENTS = new String[]{"top", "center", "bottom", "justify", "distributed"};

    public XfRecord(int biffVersion, int sheetVersion) {
        this.biffVersion = biffVersion;
        this.sheetVersion = sheetVersion;
    }

    /**
     * Reads the font info, the number format id and a flag word, then hands the remaining bytes to
     * one of two parsers. For example, flags 0x0005 give locked and hasExtendedFormat true, and
     * hidden and quotePrefix false.
     */
    @Override
    public void read(Record record) {
        this.fontInfo = new FontInfo();
        this.fontInfo.read(record);
        this.numFormatId = record.readUShort();
        int flags = record.readUShort();
        this.locked = XlsUtil.isBitSet(flags, 0);
        this.hidden = XlsUtil.isBitSet(flags, 1);
        this.hasExtendedFormat = XlsUtil.isBitSet(flags, 2);
        this.quotePrefix = XlsUtil.isBitSet(flags, 3);
        this.xfId = XlsUtil.getBits(flags, 4, 15);
        if (this.hasExtendedFormat) {
            this.extendedFormat = new ChartObjectState(this.biffVersion, this.sheetVersion);
            this.extendedFormat.read(record);
        } else {
            this.plainFormat = new PlainXf(this.biffVersion, this.sheetVersion);
            this.plainFormat.read(record);
            // Only the plainFormat path copies an extension flag into cellProps; after an
            // extendedFormat read, cellProps.hasExtension keeps its previous value.
            this.cellProps.hasExtension = this.plainFormat.hasExtension;
        }
    }

    /**
     * Deep-copies fontInfo, plainFormat and extendedFormat when present, while super.clone()
     * copies all other fields, including styleProps and cellProps, by reference. If cloning is
     * refused, the stack trace is printed and null returned.
     */
    @Override
    public Object clone() {
        try {
            XfRecord copy = (XfRecord) super.clone();
            if (this.fontInfo != null) {
                copy.fontInfo = (FontInfo) this.fontInfo.clone();
            }

            if (this.plainFormat != null) {
                copy.plainFormat = (PlainXf) this.plainFormat.clone();
            }

            if (copy.hasExtendedFormat && copy.extendedFormat != null) {
                copy.extendedFormat = (ChartObjectState) this.extendedFormat.clone();
            }

            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds xf under element, with the Document parameter serving only as the node factory.
     * Attributes go on xf first, and the alignment child is added last, only when some alignment
     * value is set or in range. The method returns 0 on every path, including the early returns.
     */
    @Override
    public int toXml(Document parentElement, Element element) {
        Element xfElement = parentElement.createElement("xf");
        element.appendChild(xfElement);
        if (this.fontInfo.getFontIndex() > 0) {
            xfElement.setAttribute("fontId", String.valueOf(this.fontInfo.getFontIndex()));
        }

        xfElement.setAttribute("numFmtId", String.valueOf(this.numFormatId));
        int horizontalAlignIndex;
        int verticalAlignIndex;
        if (this.hasExtendedFormat) {
            // This path writes no xfId and no apply attributes.
            xfElement.setAttribute("borderId", String.valueOf(this.extendedFormat.borderIndex));
            xfElement.setAttribute("fillId", String.valueOf(this.extendedFormat.fillIndex));
            // no alignment element when nothing differs from the defaults
            if ((this.extendedFormat.horizontalAlign < 0 || this.extendedFormat.horizontalAlign >= HORIZONTAL_ALIGNMENTS.length) && (this.extendedFormat.verticalAlign < 0 || this.extendedFormat.verticalAlign >= VERTICAL_ALIGNMENTS.length) && !this.extendedFormat.shrinkToFit && this.extendedFormat.indent <= 0 && (this.extendedFormat.rotation <= 0 || this.extendedFormat.rotation >= 255) && !this.extendedFormat.wrapText) {
                // Returning here leaves the already-appended xf element in place, just without an
                // alignment child.
                return 0;
            }

            Element alignmentElement = parentElement.createElement("alignment");
            xfElement.appendChild(alignmentElement);
            // Strictly greater than 0, so code 0 is never written on this path; code 2 gives
            // horizontal="center".
            if (this.extendedFormat.horizontalAlign > 0 && this.extendedFormat.horizontalAlign < HORIZONTAL_ALIGNMENTS.length) {
                alignmentElement.setAttribute("horizontal", HORIZONTAL_ALIGNMENTS[this.extendedFormat.horizontalAlign]);
            }

            if (this.extendedFormat.verticalAlign > 0 && this.extendedFormat.verticalAlign < VERTICAL_ALIGNMENTS.length) {
                alignmentElement.setAttribute("vertical", VERTICAL_ALIGNMENTS[this.extendedFormat.verticalAlign]);
            }

            // Once the element exists, shrinkToFit and wrapText are always written, as 1 or 0.
            alignmentElement.setAttribute("shrinkToFit", this.extendedFormat.shrinkToFit ? "1" : "0");
            if (this.extendedFormat.indent > 0) {
                alignmentElement.setAttribute("indent", String.valueOf(this.extendedFormat.indent));
            }

            alignmentElement.setAttribute("wrapText", this.extendedFormat.wrapText ? "1" : "0");
            // Rotation is written only for values 1 to 254.
            if (this.extendedFormat.rotation > 0 && this.extendedFormat.rotation < 255) {
                alignmentElement.setAttribute("textRotation", String.valueOf(this.extendedFormat.rotation));
            }
        } else {
            // Unlike the extended path, this path writes xfId and all five apply flags, each as 1
            // or 0.
            xfElement.setAttribute("xfId", String.valueOf(this.xfId));
            xfElement.setAttribute("borderId", String.valueOf(this.plainFormat.borderIndex));
            xfElement.setAttribute("fillId", String.valueOf(this.plainFormat.fillIndex));
            xfElement.setAttribute("applyFill", this.plainFormat.applyFill ? "1" : "0");
            xfElement.setAttribute("applyBorder", this.plainFormat.applyBorder ? "1" : "0");
            xfElement.setAttribute("applyNumberFormat", this.plainFormat.applyNumberFormat ? "1" : "0");
            xfElement.setAttribute("applyFont", this.plainFormat.applyFont ? "1" : "0");
            xfElement.setAttribute("applyAlignment", this.plainFormat.applyAlignment ? "1" : "0");
            horizontalAlignIndex = this.plainFormat.horizontalAlign;
            verticalAlignIndex = this.plainFormat.verticalAlign;
            // Same defaults test as the extended path, applied to plainFormat.
            if ((horizontalAlignIndex < 0 || horizontalAlignIndex >= HORIZONTAL_ALIGNMENTS.length) && (verticalAlignIndex < 0 || verticalAlignIndex >= VERTICAL_ALIGNMENTS.length) && !this.plainFormat.shrinkToFit && this.plainFormat.indent <= 0 && (this.plainFormat.rotation <= 0 || this.plainFormat.rotation >= 255) && !this.plainFormat.wrapText) {
                return 0;
            }

            Element alignmentElement = parentElement.createElement("alignment");
            xfElement.appendChild(alignmentElement);
            // The test is >= 0 here, so code 0 is written as horizontal="general"; in the vertical
            // table below, code 2 gives vertical="bottom".
            if (horizontalAlignIndex >= 0 && horizontalAlignIndex < HORIZONTAL_ALIGNMENTS.length) {
                alignmentElement.setAttribute("horizontal", HORIZONTAL_ALIGNMENTS[horizontalAlignIndex]);
            }

            if (verticalAlignIndex >= 0 && verticalAlignIndex < VERTICAL_ALIGNMENTS.length) {
                alignmentElement.setAttribute("vertical", VERTICAL_ALIGNMENTS[verticalAlignIndex]);
            }

            alignmentElement.setAttribute("shrinkToFit", this.plainFormat.shrinkToFit ? "1" : "0");
            if (this.plainFormat.indent > 0) {
                alignmentElement.setAttribute("indent", String.valueOf(this.plainFormat.indent));
            }

            alignmentElement.setAttribute("wrapText", this.plainFormat.wrapText ? "1" : "0");
            if (this.plainFormat.rotation > 0 && this.plainFormat.rotation < 255) {
                alignmentElement.setAttribute("textRotation", String.valueOf(this.plainFormat.rotation));
            }
        }

        return 0;
    }

    /**
     * Streams the same xf element as toXml, except that apply attributes appear only when true.
     * One attribute set is filled for xf, passed to startElement, then cleared and refilled for
     * alignment, so every xf attribute must be added before the xf start tag.
     */
    @Override
    public int toSax(TransformerHandler handler) {
        try {
            SaxAttributes attributes = new SaxAttributes();
            if (this.fontInfo.getFontIndex() > 0) {
                attributes.add("fontId", String.valueOf(this.fontInfo.getFontIndex()));
            }

            attributes.add("numFmtId", String.valueOf(this.numFormatId));
            if (this.hasExtendedFormat) {
                attributes.add("borderId", String.valueOf(this.extendedFormat.borderIndex));
                attributes.add("fillId", String.valueOf(this.extendedFormat.fillIndex));
                handler.startElement("", "", "xf", attributes);
                // Code 0 counts as present here. For example, horizontalAlign 0 with verticalAlign
                // 5 and everything else at default still emits an alignment element, carrying only
                // shrinkToFit="0" and wrapText="0", since horizontal below needs a code above 0.
                if (this.extendedFormat.horizontalAlign >= 0 && this.extendedFormat.horizontalAlign < HORIZONTAL_ALIGNMENTS.length
                        || this.extendedFormat.verticalAlign >= 0 && this.extendedFormat.verticalAlign < VERTICAL_ALIGNMENTS.length
                        || this.extendedFormat.shrinkToFit
                        || this.extendedFormat.indent > 0
                        || this.extendedFormat.rotation > 0 && this.extendedFormat.rotation < 255
                        || this.extendedFormat.wrapText) {
                    attributes.clear();
                    if (this.extendedFormat.horizontalAlign > 0 && this.extendedFormat.horizontalAlign < HORIZONTAL_ALIGNMENTS.length) {
                        attributes.add("horizontal", HORIZONTAL_ALIGNMENTS[this.extendedFormat.horizontalAlign]);
                    }

                    if (this.extendedFormat.verticalAlign > 0 && this.extendedFormat.verticalAlign < VERTICAL_ALIGNMENTS.length) {
                        attributes.add("vertical", VERTICAL_ALIGNMENTS[this.extendedFormat.verticalAlign]);
                    }

                    attributes.add("shrinkToFit", this.extendedFormat.shrinkToFit ? "1" : "0");
                    if (this.extendedFormat.indent > 0) {
                        attributes.add("indent", String.valueOf(this.extendedFormat.indent));
                    }

                    attributes.add("wrapText", this.extendedFormat.wrapText ? "1" : "0");
                    // On this path, rotation values 1 to 255 produce textRotation.
                    if (this.extendedFormat.rotation > 0 && this.extendedFormat.rotation <= 255) {
                        attributes.add("textRotation", String.valueOf(this.extendedFormat.rotation));
                    }

                    handler.startElement("", "", "alignment", attributes);
                    handler.endElement("", "", "alignment");
                }
            } else {
                attributes.add("xfId", String.valueOf(this.xfId));
                attributes.add("borderId", String.valueOf(this.plainFormat.borderIndex));
                attributes.add("fillId", String.valueOf(this.plainFormat.fillIndex));
                // Each apply flag is added only when true, so a false flag is absent rather than
                // "0".
                if (this.plainFormat.applyFill) {
                    attributes.add("applyFill", "1");
                }

                if (this.plainFormat.applyBorder) {
                    attributes.add("applyBorder", "1");
                }

                if (this.plainFormat.applyNumberFormat) {
                    attributes.add("applyNumberFormat", "1");
                }

                if (this.plainFormat.applyFont) {
                    attributes.add("applyFont", "1");
                }

                if (this.plainFormat.applyAlignment) {
                    attributes.add("applyAlignment", "1");
                }

                handler.startElement("", "", "xf", attributes);
                // Here both this test and the attributes below use >= 0, so code 0 is written as
                // general or top.
                if (this.plainFormat.horizontalAlign >= 0 && this.plainFormat.horizontalAlign < HORIZONTAL_ALIGNMENTS.length
                        || this.plainFormat.verticalAlign >= 0 && this.plainFormat.verticalAlign < VERTICAL_ALIGNMENTS.length
                        || this.plainFormat.shrinkToFit
                        || this.plainFormat.indent > 0
                        || this.plainFormat.rotation > 0 && this.plainFormat.rotation < 255
                        || this.plainFormat.wrapText) {
                    attributes.clear();
                    if (this.plainFormat.horizontalAlign >= 0 && this.plainFormat.horizontalAlign < HORIZONTAL_ALIGNMENTS.length) {
                        attributes.add("horizontal", HORIZONTAL_ALIGNMENTS[this.plainFormat.horizontalAlign]);
                    }

                    if (this.plainFormat.verticalAlign >= 0 && this.plainFormat.verticalAlign < VERTICAL_ALIGNMENTS.length) {
                        attributes.add("vertical", VERTICAL_ALIGNMENTS[this.plainFormat.verticalAlign]);
                    }

                    attributes.add("shrinkToFit", this.plainFormat.shrinkToFit ? "1" : "0");
                    if (this.plainFormat.indent > 0) {
                        attributes.add("indent", String.valueOf(this.plainFormat.indent));
                    }

                    attributes.add("wrapText", this.plainFormat.wrapText ? "1" : "0");
                    if (this.plainFormat.rotation > 0 && this.plainFormat.rotation <= 255) {
                        attributes.add("textRotation", String.valueOf(this.plainFormat.rotation));
                    }

                    handler.startElement("", "", "alignment", attributes);
                    handler.endElement("", "", "alignment");
                }
            }

            // Closes xf for both paths, after any alignment child.
            handler.endElement("", "", "xf");
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int getRecordId() {
        return 224;
    }

    /** The record's place among all the workbook's XF records, style and cell formats counted together. */
    public int index;
    /** The XF extension of a style format and of a cell format, applied once matched. */
    public XfProps styleProps = new XfProps(this);
    /**
     * read() copies plainFormat.hasExtension into this one only; styleProps is left as
     * constructed.
     */
    public XfProps cellProps = new XfProps(this);
}
