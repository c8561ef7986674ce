/*
 * Holds one document section's page geometry, margins, columns, line numbering, page numbering and
 * header/footer references, in layout pixels. It is filled either from a .docx sectPr element by
 * loadFromElement or from a binary-document SectionInfo by loadFromSectionData, and is written
 * back as a sectPr element. The headerFooterIds array is laid out as three header ids followed by
 * three footer ids, and getHeaderFooterId indexes it the same way. Layout code reads the page and
 * content measures through the getters and the height and box helpers.
 */
package app.doc.section;

import app.doc.binary.word.SectionInfo;
import app.docx.render.shape.Bounds;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;
import app.doc.section.ooxml.model.props.SectPrElement;
import app.format.ooxml.XmlNode;

import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

/**
 * 文档分节信息
 */

public class SectionProperties extends ParentNode {
    public static final int BREAK_NEXT_PAGE = 0;
    public static final int BREAK_CONTINUOUS = 1;

    /**
     * Child element names returned by getChildNames.
     */
    private static final String[] CHILD_ELEMENT_NAMES = {
            "footerReference",
            "headerReference",
            "footnotePr",
            "endnotePr",
            "type",
            "pgSz",
            "pgMar",
            "paperSrc",
            "pgBorders",
            "lnNumType",
            "pgNumType",
            "cols",
            "formProt",
            "vAlign",
            "noEndnote",
            "titlePg",
            "textDirection",
            "bidi",
            "rtlGutter",
            "docGrid",
            "printerSettings",
            "footnoteColumns",
            "sectPrChange"
    };

    /**
     * Defaults are given in twips and converted to pixels when the object is created; the loaders
     * overwrite them.
     */
    private float pageWidth = DocxUnitUtils.longTwipsToPxF(11906);
    private float pageHeight = DocxUnitUtils.longTwipsToPxF(16838);
    public float headerDistance = 0;
    public float footerDistance = DocxUnitUtils.longTwipsToPxF(992);
    public float gutterWidth = DocxUnitUtils.longTwipsToPxF(851);
    private float marginLeft = DocxUnitUtils.longTwipsToPxF(1800);
    private float marginBottom = DocxUnitUtils.longTwipsToPxF(1440);
    private float marginRight =DocxUnitUtils.longTwipsToPxF(1800);
    private float marginTop = DocxUnitUtils.longTwipsToPxF(1440);
    public float columnSpacing = DocxUnitUtils.longTwipsToPxF(425);
    public int columnCount = 1;
    public boolean equalColumns = false;
    /**
     * Together with lineNumberCount, it decides hasLineNumbering; loadFromElement sets it from the
     * grid's line pitch.
     */
    public float lineNumberStep = 20.8f;
    public NumberingSettings numbering = null;
    /**
     * Integer.MAX_VALUE is the default here, and DocumentLoader also sets it on the last section.
     */
    public int lineNumberRestart = Integer.MAX_VALUE;
    public int lineNumberCount = 2;
    public String lineNumberDistance = "decimal";

    public String headerReference = null;
    public String footerReference = null;
    // 3 * 2: 页眉/页脚各3个
    public String[] headerFooterIds = null;
    /**
     * 1 for a continuous section (a binary section's break type 0, sectPr type "continuous"), otherwise 0.
     */
    public int titlePageOffset = 0;
    public boolean titlePage = false;
    public int textDirection = 0;
    public boolean rtlGutter = false;

    public ArrayList<ColumnInfo> columns = null;

    public SectionProperties(boolean rtl) {
        this.rtlGutter = rtl;
    }

    public String getNumberFormat() {
        // Falls back to "decimal" when no page-number settings were parsed.
        return numbering != null ? numbering.format : "decimal";
    }

    public int getNumberStart() {
        // Defaults to 1 when there are no settings or numStart was missing or not a valid integer.
        return numbering != null && numbering.start != null
                ? numbering.start : 1;
    }

    /**
     * 获取页面下边距
     */
    public float getMarginBottom() {
        return this.marginBottom;
    }

    /**
     * 获取页面高度减去下边距后的高度
     */
    public float getContentHeight() {
        return this.pageHeight - this.marginBottom;
    }

    /**
     * 获取分栏宽度
     */
    public float getColumnWidth() {
        float contentWidth = this.pageWidth - this.marginLeft - this.marginRight;
        // Column width is the content width shared by columnCount columns with columnSpacing
        // between them. Content 600 with spacing 30 and two columns gives 630 / 2 - 30 = 285, so
        // 285 + 30 + 285 = 600. A columnCount of 0 gives an infinite float.
        return (contentWidth + columnSpacing) / columnCount - columnSpacing;
    }

    public RectF getContentRect() {
        // Left/top are the margins; right/bottom are page size minus the opposite margins.
        return new RectF(this.marginLeft, this.marginTop, this.pageWidth - this.marginRight, this.pageHeight - this.marginBottom);
    }

    /**
     * 获取左右边距等内容以外的总宽度
     * @return   页面去除左右边距后的宽度
     */
    public float getContentWidth() {
        return this.pageWidth - this.marginLeft - this.marginRight;
    }

    /**
     * 获取绘制区域的高度
     * @return 页面的总高度
     */
    public float getPageHeight() {
        return pageHeight;
    }

    /**
     * 获取页面内容的左边距位置
     * @return 页面左边距位置
     */
    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * 获取页面内容的右边距位置
     * @return 页面右边距位置
     */
    public float getMarginRight() {
        return marginRight;
    }

    public float getContentRight() {
        return pageWidth - this.marginRight;
    }

    /**
     * 获取页面内容的上边距位置
     * @return 页面上边距位置
     */
    public float getMarginTop() {
        return this.marginTop;
    }

    /**
     * 获取绘制区域的总宽度
     * @return 绘制区域的总宽度
     */
    public float getPageWidth() {
        return this.pageWidth;
    }

    /**
     * 判定当前分节是否支持行号绘制
     * @return  true表示分节行号配置有效
     */
    public boolean hasLineNumbering() {
        // Both values must be positive; loadFromElement sets the count from the doc-grid type and
        // the step from the line pitch.
        if (this.lineNumberCount > 0 && this.lineNumberStep > 0) {
            return true;
        }
        return false;
    }

    /**
     * 更新页面下边距位置
     * @param margin  页面下边距位置
     */
    public void setMarginBottom(float margin) {
        this.marginBottom = margin;
    }

    /**
     * 更新布局总高度
     * @param height  布局总高度
     */
    public void setPageHeight(float height) {
        this.pageHeight = height;
    }

    /**
     * 更新页面左边距
     * @param margin  左边距位置
     */
    public void setMarginLeft(float margin) {
        this.marginLeft = margin;
    }

    /**
     * 更新页面右边距
     * @param margin  右边距位置
     */
    public void setMarginRight(float margin) {
        this.marginRight = margin;
    }

    /**
     * 更新页面上边距位置
     * @param margin 上边距位置
     */
    public void setMarginTop(float margin) {
        this.marginTop = margin;
    }

    /**
     * 更新页面宽度
     * @param width  页面宽度
     */
    public void setPageWidth(float width) {
        this.pageWidth = width;
    }

    @Override
    public String[] getChildNames() {
        return CHILD_ELEMENT_NAMES;
    }

    /**
     * 获取页眉页脚引用id
     * @param headerFooter  0: 表示为页眉, 1: 表示为页脚
     * @param pageType  页面类型索引 (0-2)
     * @return          页眉页脚引用的id
     */
    public String getHeaderFooterId(int headerFooter, int pageType) {
        // headerFooter selects the group of three: (0, 1) reads index 1, (1, 2) reads index 5. A
        // null or shorter array gives null.
        int index = headerFooter * 3 + pageType;
        if (headerFooterIds != null && headerFooterIds.length > index) {
            return headerFooterIds[index];
        }

        return null;
    }

    @Override
    public SectionProperties clone() {
        // Field copy; headerFooterIds, columns and numbering share the same objects with this
        // object.
        SectionProperties props = new SectionProperties();
        // The no-argument constructor sets defaults, so every field is copied explicitly,
        // rtlGutter included.
        props.pageWidth = this.pageWidth;
        props.pageHeight = this.pageHeight;
        props.headerDistance = this.headerDistance;
        props.footerDistance = this.footerDistance;
        props.gutterWidth = this.gutterWidth;
        props.marginLeft = this.marginLeft;
        props.marginBottom = this.marginBottom;
        props.marginRight = this.marginRight;
        props.marginTop = this.marginTop;
        props.columnSpacing = this.columnSpacing;
        props.columnCount = this.columnCount;
        props.equalColumns = this.equalColumns;
        props.columns = this.columns;
        props.numbering = this.numbering;
        props.rtlGutter = this.rtlGutter;
        props.lineNumberStep = this.lineNumberStep;
        props.lineNumberRestart = this.lineNumberRestart;
        props.lineNumberCount = this.lineNumberCount;
        props.lineNumberDistance = this.lineNumberDistance;
        props.headerReference = this.headerReference;
        props.footerReference = this.footerReference;
        props.headerFooterIds = this.headerFooterIds;
        props.titlePageOffset = this.titlePageOffset;
        props.titlePage = this.titlePage;
        props.textDirection = this.textDirection;
        return props;
    }

    @Override
    public void write(XmlWriter writer) {
        // Wraps the inherited attributes and children in a sectPr element.
        writer.startElement("", "sectPr", "");
        super.writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }

    /**
     * 确定指定的分节是否和当前的分节具有不同的大小
     * @param appSection  APP内部的分节对象
     * @return  true 表示分节大小不一致
     */

    public boolean differsFrom(SectionProperties appSection) {
        // 信息不完整
        if (appSection == null) {
            // A missing section counts as different.
            return true;
        }

        // Only page width and height are compared, as exact floats; margins and columns are
        // ignored.
        if (appSection.pageWidth != this.pageWidth || appSection.pageHeight != this.pageHeight) {
            return true;
        }

        return false;
    }

    /**
     * 从 sectPr 元素中加载分节数据
     * @param element  sectPr 元素
     */
    public void loadFromElement(SectPrElement element) {
        // The id array and the default references come from the element's header/footer
        // references.
        this.headerFooterIds = element.getHeaderFooterRefs();
        this.headerReference = element.getDefaultHeaderRef();
        this.footerReference = element.getDefaultFooterRef();
        this.pageWidth = element.getPageWidth();
        this.pageHeight = element.getPageHeight();
        this.headerDistance = element.getHeaderDistance();
        this.footerDistance = element.getFooterDistance();
        this.gutterWidth = element.getGutter();
        this.marginLeft = element.getLeftMargin();
        this.marginBottom = element.getBottomMargin();
        this.marginRight = element.getRightMargin();
        this.marginTop = element.getTopMargin();
        this.columnSpacing = element.getColumnSpace();
        this.lineNumberStep = element.getLinePitch();
        this.lineNumberCount = element.getDocGridType();
        this.lineNumberDistance = element.getEndnoteNumFormat();
        // columnCount is set before getColumns, which receives it.
        this.columnCount = element.getColumnCount();
        this.equalColumns = element.isEqualColumns();
        this.columns = element.getColumns(this.columnCount);
        // The element's section type is stored as titlePageOffset.
        this.titlePageOffset = element.getSectionType();
        this.titlePage = element.hasTitlePage();
        this.numbering = parseNumberingSettings(element.getPageNumberNode());
        // The element's child elements are kept last for write.
        setElements(element.elements);
    }

    /**
     * 从分节信息中加载的数据来构造分节元素
     * @param sd  分节信息
     */
    public void loadFromSectionData(SectionInfo sd) {
        // Sizes and margins are copied as given; only the column space is converted from twips
        // here.
        this.pageWidth = sd.pageWidth;
        this.pageHeight = sd.pageHeight;
        this.headerDistance = sd.headerTop;
        this.footerDistance = sd.headerBottom;
        this.gutterWidth = sd.gutterWidth;
        this.marginLeft = sd.marginLeft;
        this.marginBottom = sd.marginBottom;
        this.marginRight = sd.marginRight;
        this.marginTop = sd.marginTop;
        this.columnSpacing = DocxUnitUtils.longTwipsToPxF(sd.columnSpace);
        this.lineNumberStep = sd.linePitch;
        // Section type 0 maps to 1 and any other type to 0.
        this.titlePageOffset = sd.type == 0 ? 1 : 0;
        this.titlePage = sd.titlePage;
        this.columnCount = sd.columns;
        this.equalColumns = sd.equalColumns;
        // Header/footer ids are not set here; DocumentLoader fills them later from the parsed
        // reference list.
        this.lineNumberRestart = sd.lineNumberRestart;
        this.lineNumberDistance = sd.lineNumberDistance;
    }

    /**
     * Width and spacing of one column in pixels, built by DocumentLoader from a binary section's
     * column lists.
     */
    public static class ColumnInfo {
        public float width;
        public float spacing;
    }

    public static NumberingSettings parseNumberingSettings(XmlNode pgNumNode) {
        NumberingSettings numbering = null;
        // A null node gives null settings, which the number getters treat as decimal starting at
        // 1.
        if (pgNumNode != null) {
            numbering = new NumberingSettings();
            XmlNode format = pgNumNode.findChild("numFmt");
            if (format != null) {
                numbering.format = format.getAttribute("val");
            }
            XmlNode restart = pgNumNode.findChild("numRestart");
            if (restart != null) {
                numbering.restart = restart.getAttribute("val");
            }

            XmlNode start = pgNumNode.findChild("numStart");
            if (start != null) {
                String value = start.getAttribute("val");
                // A missing or non-numeric numStart is logged and leaves start null.
                try {
                    numbering.start = Integer.parseInt(value);
                } catch (Throwable e) {
                    Log.e("setting", "convert error", e);
                }
            }

            XmlNode posNode = pgNumNode.findChild("pos");
            if (posNode != null) {
                // The position is read from the pos child's "pos" attribute.
                String pos = posNode.getAttribute("pos");
                numbering.position = PositionParser.parsePosition(pos);
            }

            // When there are children, the id attribute of each entry in childList is collected in
            // order.
            if (pgNumNode.children != null) {
                numbering.ids = new ArrayList<>();
                for (XmlNode c : pgNumNode.childList) {
                    String id = c.getAttribute("id");
                    numbering.ids.add(id);
                }
            }
        }

        return numbering;
    }

    public SectionProperties() {
    }

    public float getBodyHeightFor(boolean first) {
        // The first body uses the full page height; later ones subtract the top and bottom
        // margins.
        return first ? pageHeight : pageHeight - marginTop - marginBottom;
    }
    public void fillLayoutBox(Bounds layout, boolean first) {
        layout.left = getMarginLeft();
        // Top is 0 for the first box and the top margin otherwise, while height is always the full
        // page height.
        layout.top = first ? 0 : getMarginTop();
        layout.width = getContentWidth();
        layout.height = getPageHeight();
    }

}
