/*
 * Reads section layout settings from a sectPr node: page size, margins, columns, document grid,
 * section type, title page and endnote number format. Each getter looks up a named child and
 * attribute on every call, with no caching. When the child or attribute is missing, or parsing
 * throws, it falls back to a fixed default in twips. Lengths are converted to pixels through
 * DocxUnitUtils. Header and footer ids are not read from children; setHeaderFooterRef stores them
 * in a six-slot array that the default getters read back.
 */
package app.doc.section.ooxml.model.props;

import app.doc.section.DocxUnitUtils;
import app.doc.section.SectionProperties.ColumnInfo;
import app.doc.loader.Defaults;
import app.format.ooxml.XmlNode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SectPrElement extends XmlNode {
    // header default, first, even; then footer default, first, even
    String[] headerFooterRefs;
    /** The sectPr children in document order, taken over by the section that loads this element. */
    public final List<XmlNode> elements = childList;

    public SectPrElement() {
        // Six slots, three per kind. Every slot starts null, so getDefaultHeaderRef and
        // getDefaultFooterRef return null until setHeaderFooterRef fills them.
        this.headerFooterRefs = new String[3 * 2];
        this.typeId = Defaults.SECTION_PROPERTIES;
    }

    // twips
    private float readMargin(String key, int defaultValue) {
        // pgMar is looked up again for every side. A missing pgMar, a missing attribute or a parse
        // failure all keep the twip default. For example, "left" with no pgMar gives 1800 twips,
        // 1.25 inch at 1440 twips per inch, then converted to pixels.
        XmlNode pgMar = getChild("pgMar");
        if (pgMar != null) {
            String _left = pgMar.getAttribute(key);
            if (_left != null) {
                try {
                    // Only a successful parse replaces the default; an exception leaves it in
                    // place.
                    defaultValue = DocxUnitUtils.parseTwips(_left);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return DocxUnitUtils.longTwipsToPxF(defaultValue);
    }

    public boolean hasTitlePage() {
        XmlNode titlePg = getChild("titlePg");
        if (titlePg != null) {
            String val = titlePg.getAttribute("val");
            // A titlePg with no val counts as on, since null equals neither "0" nor "false". Only
            // those two exact strings turn it off.
            if (!TextUtils.equals(val, "0") && !TextUtils.equals(val, "false")) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ColumnInfo> getColumns(int contentWidth) {
        // A non-positive width returns null before cols is even read.
        if (contentWidth <= 0) return null;
        XmlNode _cols = this.getChild("cols");
        if (_cols != null) {
            String equalWidth = _cols.getAttribute("equalWidth");
            // Explicitly equal columns give null, the same result as having no cols child or no
            // col entries.
            if (TextUtils.equals(equalWidth, "true") || TextUtils.equals(equalWidth, "1"))
                return null;
            List<XmlNode> _cols_children = _cols.childList;
            if (_cols_children != null && _cols_children.size() != 0) {
                ArrayList<ColumnInfo> columns = new ArrayList<>();
                int w;
                int space;
                for (XmlNode col : _cols.childList) {
                    if (col == null) continue;
                    String w_s = col.getAttribute("w");
                    String space_s = col.getAttribute("space");
                    ColumnInfo column = new ColumnInfo();
                    // Both values are reset for each col. A missing, empty or unparsable w or
                    // space gives 0 for that column instead of the previous column's value.
                    w = 0;
                    space = 0;
                    try {
                        if (!TextUtils.isEmpty(w_s))
                            w = DocxUnitUtils.parseTwips(w_s);
                        if (!TextUtils.isEmpty(space_s))
                            space = DocxUnitUtils.parseTwips(space_s);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    column.width = DocxUnitUtils.longTwipsToPxF(w);
                    column.spacing = DocxUnitUtils.longTwipsToPxF(space);
                    columns.add(column);
                }
                // The list can only be empty here if every entry was null, and that case also
                // returns null.
                return columns.size() == 0 ? null : columns;
            }
        }
        return null;
    }

    public float getBottomMargin() {
        return readMargin("bottom", 1440);
    }

    public int getColumnCount() {
        XmlNode cols = getChild("cols");
        if (cols != null) {
            String s = cols.getAttribute("num");
            if (s != null) {
                try {
                    // num is parsed as a plain integer, not as twips. A value that fails to parse
                    // falls through to a count of 1.
                    return Integer.parseInt(s);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return 1;
    }

    public boolean hasColumnSeparator() {
        XmlNode cols = getChild("cols");
        if (cols != null) {
            String sep = cols.getAttribute("sep");
            if (sep != null) {
                // Only "1" or "true", in any letter case, turn the separator on.
                if (sep.equalsIgnoreCase("1") || sep.equalsIgnoreCase("true"))
                    return true;
            }
        }
        return false;
    }

    public String getDefaultFooterRef() {
        // Slot 3 is the first footer slot, kind 1 times 3 plus 0.
        return this.headerFooterRefs[3];
    }

    public String getDefaultHeaderRef() {
        return headerFooterRefs[0];
    }

    public int getDocGridType() {
        XmlNode n1 = this.getChild("docGrid");
        if (n1 != null) {
            String s = n1.getAttribute("type");
            if (s != null) {
                if (s.equals("lines")) {
                    // lines gives 2, linesAndChars gives 3 and snapToChars gives 1. Any other
                    // value, or a missing docGrid or type, gives 0.
                    return 2;
                }
                if (s.equals("linesAndChars")) {
                    return 3;
                }
                if (s.equals("snapToChars")) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public String getEndnoteNumFormat() {
        String n3 = "decimal";
        XmlNode n1 = getChild("endnotePr");
        if (n1 != null) {
            XmlNode n2 = n1.getChild("numFmt");
            if (n2 != null) {
                // Once numFmt exists, its val is returned as given, replacing "decimal" even when
                // val is absent.
                n3 = n2.getAttribute("val");
            }
        }
        return n3;
    }

    public float getFooterDistance() {
        return readMargin("footer", 992);
    }

    public XmlNode getFootnotePr() {
        return getChild("footnotePr");
    }

    public float getGutter() {
        return readMargin("gutter", 0);
    }

    public float getHeaderDistance() {
        return readMargin("header", 851);
    }

    public String[] getHeaderFooterRefs() {
        // Returns the array itself, not a copy, so writes into it change this element's refs.
        return this.headerFooterRefs;
    }

    public float getPageHeight() {
        XmlNode pgSz = getChild("pgSz");
        int v;
        if (pgSz != null) {
            String pgSz_h = pgSz.getAttribute("h");
            if (pgSz_h != null) {
                try {
                    // All three fallback branches use the same 16838-twip height.
                    v = DocxUnitUtils.parseTwips(pgSz_h);
                } catch (Throwable e) {
                    e.printStackTrace();
                    v = 16838;
                }
            } else {
                v = 16838;
            }
        } else {
            v = 16838;
        }
        return DocxUnitUtils.longTwipsToPxF(v);
    }

    public float getLeftMargin() {
        return readMargin("left", 1800);
    }

    public float getLinePitch() {
        XmlNode docGrid = getChild("docGrid");
        int pitch = 0;
        if (docGrid != null) {
            String value = docGrid.getAttribute("linePitch");
            if (value != null) {
                try {
                    pitch = DocxUnitUtils.parseTwips(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                    pitch = 312;
                }
            } else {
                pitch = 312;
            }
        } else {
            pitch = 312;
        }
        // A parsed pitch of zero is replaced with 312 twips, so the result is never zero pixels.
        pitch = (pitch == 0) ? 312 : pitch;
        return DocxUnitUtils.longTwipsToPxF(pitch);
    }

    public float getRightMargin() {
        return readMargin("right", 1800);
    }

    public int getSectionType() {
        XmlNode type = getChild("type");
        if (type != null) {
            String val = type.getAttribute("val");
            // Only "continuous" gives 1; every other value, or no type child, gives 0.
            if (TextUtils.equals(val, "continuous"))
                return 1;
        }
        return 0;
    }

    public float getColumnSpace() {
        XmlNode cols = getChild("cols");
        int sv;
        if (cols != null) {
            String space = cols.getAttribute("space");
            if (space != null) {
                try {
                    sv = DocxUnitUtils.parseTwips(space);
                } catch (Throwable e) {
                    e.printStackTrace();
                    sv = 425;
                }
            } else {
                sv = 425;
            }
        } else {
            sv = 425;
        }
        return DocxUnitUtils.longTwipsToPxF(sv);
    }

    public float getTopMargin() {
        return readMargin("top", 1440);
    }

    public float getPageWidth() {
        XmlNode n = getChild("pgSz");

        int v;
        if (n != null) {
            String w_s = n.getAttribute("w");
            if (w_s != null) {
                try {
                    // As with height, a missing pgSz, a missing w or a parse failure all fall back
                    // to 11906 twips.
                    v = DocxUnitUtils.parseTwips(w_s);
                } catch (Throwable e) {
                    e.printStackTrace();
                    v = 11906;
                }
            } else {
                v = 11906;
            }
        } else {
            v = 11906;
        }
        return DocxUnitUtils.longTwipsToPxF(v);
    }

    // kind: 0 for header, 1 for footer
    // typeAttr: default, first or even
    public void setHeaderFooterRef(int kind, String typeAttr, String id) {
        // typeAttr must not be null, because equalsIgnoreCase is called on it. Values other than
        // default, first or even leave the array unchanged. For example, kind 1 with "even" writes
        // slot 1*3+2 = 5.
        if (typeAttr.equalsIgnoreCase("default")) {
            headerFooterRefs[kind * 3 + 0] = id;
        } else if (typeAttr.equalsIgnoreCase("first")) {
            headerFooterRefs[kind * 3 + 1] = id;
        } else if (typeAttr.equalsIgnoreCase("even")) {
            headerFooterRefs[kind * 3 + 2] = id;
        }
    }

    /** cols equalWidth "1"/"true"; without the attribute, columns are equal unless col children give their widths. */
    public boolean isEqualColumns() {
        XmlNode cols = getChild("cols");
        if (cols == null) return true;
        String equalWidth = cols.getAttribute("equalWidth");
        // With no equalWidth, columns count as equal only when cols has no col children.
        if (equalWidth == null) return cols.childList.isEmpty();
        return TextUtils.equals(equalWidth, "true") || TextUtils.equals(equalWidth, "1");
    }

    public XmlNode getPageNumberNode() {
        return getChild("pgNumType");
    }
}
