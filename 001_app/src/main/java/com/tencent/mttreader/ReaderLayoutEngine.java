/*
 * Lays out the paragraphs of a reader document as lines and pages, and draws them. layoutParagraph
 * picks one layout per paragraph: a centred image, one segment per inline element, a single line,
 * or greedy text line breaking. The resulting TextSegment arrays are stored on the paragraph.
 * layoutPage then walks those segments from the page's head position and stacks them vertically,
 * calling computeBlockBottom to add block spacing and to open or close background and border areas
 * whenever the style chain changes between paragraphs. renderPage replays the stored segments and
 * areas onto the page canvas, and findPosByY maps a y coordinate back to a stored line position;
 * the cursor, startPos, resultPos and scratchPos objects are reused across calls.
 */
package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.mttreader.c0.ContentBlock;
import com.tencent.mttreader.c0.ImageElement;
import com.tencent.mttreader.c0.RefreshableElement;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;
import com.tencent.mttreader.render.BorderRenderer;

import java.util.ArrayList;

public class ReaderLayoutEngine {
    private static String TAG = "ReaderLayoutEngine";
    private Canvas renderCanvas;
    /**
     * Returned directly by findPosByY, so each call overwrites the object that an earlier caller
     * received.
     */
    private Position resultPos = new Position();
    /**
     * In findPosByY this trails one line behind the line being tested, starting from the page's
     * start position.
     */
    private Position scratchPos = new Position();
    private ReaderController reader;
    /**
     * Taken from the reader's fontLookup at construction; supplies fonts, the content rectangle,
     * the view size and the scale for all layout.
     */
    private FontLookup pageConfig;
    /**
     * renderPage copies the page start here on entry and compares it again at the end, to detect
     * that the page moved while it was being drawn.
     */
    private Position startPos;//当前页的起点
    /**
     * Walking position in layoutPage; it is copied from the page head and left at the first
     * position that was not placed, which becomes the page tail.
     */
    private Position cursor;
    /**
     * Used only by the debug overlay in renderPage.
     */
    private Paint paint;

    public ReaderLayoutEngine(ReaderController reader) {
        this.reader = reader;
        pageConfig = reader.fontLookup;
        startPos = new Position();
        cursor = new Position();
        new Position();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(24);
    }

    /**
     * Makes one segment that holds only element 0, with the content rectangle's left and right
     * edges as its two positions and the element's height as its extent; any further elements get
     * no segment.
     */
    private synchronized int layoutSingleLine(Paragraph2 para) {
        Rect r = pageConfig.getContentRect();
        float[] pos = new float[2];
        pos[0] = r.left;
        pos[1] = r.right;

        TextSegment[] tsList = new TextSegment[1];
        ContentElement element = para.getElements()[0];
        tsList[0] = new TextSegment(0, 1, pos, para, element.getHeight(), 0);

        para.setSegments(tsList);
        para.setLaidOut(true);
        return 0;
    }

    /**
     * Gives every element its own segment, so each element takes a full-width row of clipRect with
     * its height as the extent. Column containers are laid out first, so their height is known
     * before it is read.
     */
    private synchronized int layoutInlineElements(Paragraph2 para, RectF clipRect) {
        para.getMeasurer();

        ArrayList<TextSegment> lineList = new ArrayList<TextSegment>();

        int elementNum = 0, start = 0;
        ContentElement[] elements = para.getElements();
        for (; start < elements.length; start = elementNum) {
            ContentElement element = elements[start];//获得当前这个元素
            if (element instanceof RefreshableElement) {
                RefreshableElement re = (RefreshableElement) element;
                layoutColumns(re, clipRect);
            }

            float pos[] = new float[2];

            pos[0] = clipRect.left;
            pos[1] = clipRect.right;
            float wd = element.getHeight();

            // Setting elementNum to start + 1 also advances the loop, so each segment covers
            // exactly one element.
            elementNum = start + 1;
            TextSegment ts = new TextSegment(start, elementNum, pos, para, wd, 0);

            lineList.add(ts);
        }

        para.setLaidOut(true);
        para.setSegments(lineList.toArray(new TextSegment[lineList.size()]));
        return 0;
    }

    public void log(String tag, String msg) {
        if (reader != null)
            reader.logEvent(tag, msg);
    }

    /**
     * The checks run in order, so a single-image paragraph with a supported font is centred as an
     * image even if its mode is 1 or 2, and any mode other than 1 or 2 gets text line breaking.
     * Every branch returns 0.
     */
    public int layoutParagraph(Paragraph2 para, RectF clipRect) {
        //如果Paragraph字体大小有初始化，并且只有一个元素并且为ImageElement
        if (para.supportsFont(pageConfig) && para.getElementCount() == 1
                && (para.getElements()[0] instanceof ImageElement)) {
            return layoutImageParagraph(para);
            //判断是否为Inline模式
        } else if (para.getMode() == 1) {
            return layoutInlineElements(para, clipRect);
            //是否为单行模式
        } else if (para.getMode() == 2) {
            return layoutSingleLine(para);
        } else {
            return layoutTextParagraph(para, clipRect);
        }
    }

    /**
     * 布局text section内容
     *
     * @param para
     * @param clipRect
     * @return
     */
    private synchronized int layoutTextParagraph(Paragraph2 para, RectF clipRect) {
        // start: 最后一个允许断行的位置，-1 表示当前行还没有
        int elementNum = 0, start = -1, itemStart = 0;
        //获得section中的elements的实际长度
        int elemCount = para.getElementCount();
        // breaks[i] equal to 2 forbids a line break after element i; any other value lets the line
        // end after it.
        byte breaks[] = para.getLineBreaks();
        float pos[];
        float wd, ht;
        ContentElement elements[] = para.getElements();
        ArrayList<TextSegment> lineList = new ArrayList<TextSegment>();
        try {
            // pos holds x positions indexed from the first element of the current line, so
            // elemCount + 1 slots are always enough. A failed allocation returns without laying
            // out the paragraph.
            pos = new float[elemCount + 1];
        } catch (Throwable thr) {
            thr.printStackTrace();
            return 0;
        }
        boolean indented = false;
        int indent = 0;
        float cumulativeWidth = 0;
        // An already laid-out paragraph is left untouched; because this check comes after the
        // allocation, the array is built and then discarded in that case.
        if (para.isLaidOut()) {
            return 0;
        }
        try {
            DrawVisitor ATV = para.getMeasurer();
            if (ATV == null) {
                String debug = "Reader" + TAG;
            }
            RectF nominalRect = new RectF(clipRect);
            Paint paint = ATV.getPaint();
            // Target line pitch: line spacing plus font size times the page scale; e.g. spacing 6,
            // size 30 and scale 1.0 give 36. Whatever pitch a line does not fill becomes that
            // segment's width.
            float baseLineSpacing = ATV.getLineSpacing() + pageConfig.getScale() * ATV.getFontSize();
            //活动段落不做首行缩进
            if (!para.isActive()) {
                indent = ATV.getIndent();
            }
            byte breakType = ATV.getBreakType();

            // 累加所有父节点的左右边距、边框与内边距
            int lm = 0, rm = 0, br = 0, bl = 0, rp = 0, lp = 0;
            DrawVisitor tempATV = ATV;
            // Sums over the paragraph's own style and every ancestor. E.g. a clip rect from 0 to
            // 400, with left totals 10 + 2 + 8 and right totals of 20, gives text bounds from 20
            // to 380.
            do {
                lm += tempATV.getSpacing(2, 0);
                rm += tempATV.getSpacing(3, 0);
                bl += tempATV.getSpacing(0, 0);
                br += tempATV.getSpacing(1, 0);
                lp += tempATV.getPadding(23);
                rp += tempATV.getPadding(21);
                tempATV = tempATV.getParent();
            } while (tempATV != null);

            DrawVisitor fh = para.getMeasurer();
            //减去child相对于parent的左右空隙
            nominalRect.left += lm + bl + lp;
            nominalRect.right -= rm + br + rp;
            float xpos = nominalRect.left;//text的初始位置
            float lineHeight = 0f;
            float maxAscent = 0f;
            float maxDescent = 0f;
            float maxAscent2;
            float maxDescent2;

            for (elementNum = 0; elementNum < elemCount; elementNum++) {
                // Each element uses the font of its own fontId, so after the loop fh is the last
                // element's font, which the final-line check reads.
                fh = pageConfig.getFont(elements[elementNum].getFontId());
                paint = fh.getPaint();
                //设置最小宽度与高度
                elements[elementNum].layout(fh, nominalRect.width(), nominalRect.height() - 1);
                // Types other than 0 and 5 add a fixed height but no ascent or descent; types 0
                // and 5 take ascent and descent from their font's paint and add no fixed height.
                if (elements[elementNum].getType() != 0 && elements[elementNum].getType() != 5) {
                    ht = elements[elementNum].getHeight();
                    maxAscent2 = 0;
                    maxDescent2 = 0;
                } else {
                    maxAscent2 = -paint.ascent();
                    maxDescent2 = paint.descent();
                    ht = 0;
                }
                //第一个元素，且是文字
                if (elementNum == 0 && elements[elementNum].getType() == 0) {
                    // indent stays 0 for active paragraphs, so they start at the left edge;
                    // indented marks the segment that will hold this element.
                    xpos = indent + nominalRect.left;
                    indented = true;
                }
                wd = elements[elementNum].measure(fh.getHelper());

                // The index is relative to itemStart, the first element of the line being built.
                pos[elementNum - itemStart] = xpos;
                xpos += wd;
                //超出右边界或遇到分页元素时结束当前行
                if (xpos > nominalRect.right || elements[elementNum].getType() == 5) {
                    //没有可断行的位置时，就在当前元素前断开
                    if (start == -1) {
                        // With no break point, cumulativeWidth becomes the x where the current
                        // element began.
                        cumulativeWidth = xpos - wd;
                        start = elementNum;
                    }
                    // The segment covers itemStart up to, but not including, start. Its extent is
                    // the larger of the tallest fixed height gathered before this element and the
                    // largest ascent; the largest descent is kept separately.
                    TextSegment ts = new TextSegment(itemStart, start, pos, para, Math.max(maxAscent, lineHeight), maxDescent);

                    // Leftover pitch; e.g. a pitch of 36 with ascent 28 and descent 7 gives 1, and
                    // a line taller than the pitch gets 0. layoutSection and layoutPage add this
                    // value below the line.
                    ts.width = Math.max(0f, baseLineSpacing - Math.max(lineHeight, maxAscent + maxDescent));
                    ts.selected = indented;

                    ts.fixedWidth = false;

                    byte lineBreak;
                    // Break mode for distribute: 2 when the line starts with a type-1 element and
                    // the font has flag 25, 1 when a type-5 element ended the line, and otherwise
                    // the style's break type.
                    if (elements[itemStart].getType() == 1 && fh.hasFlag(25)) {
                        lineBreak = 2;
                    } else if (elements[elementNum].getType() == 5) {
                        lineBreak = 1;
                    } else {
                        lineBreak = breakType;
                    }

                    ts.distribute(cumulativeWidth, nominalRect.right, lineBreak);
                    lineList.add(ts);

                    //将剩余的元素移到下一行的起点
                    for (int i = start; i <= elementNum; i++) {
                        // Copies run upward and start is never below itemStart, so each read index
                        // is at or past the slot just written and no source is overwritten before
                        // use. E.g. with itemStart 0, start 3, cumulativeWidth 300 and left 20,
                        // pos[0] becomes pos[3] - 280.
                        pos[i - start] = pos[i - itemStart] - cumulativeWidth + nominalRect.left;
                    }
                    if (elements[elementNum].getType() == 5) {
                        // When no earlier break point existed, start is the type-5 element itself,
                        // so after this step that element belongs to neither line.
                        start++;
                    }
                    // Rebases the running x onto the new line, so the carried elements keep their
                    // widths.
                    xpos = xpos - cumulativeWidth + nominalRect.left;
                    itemStart = start;

                    // The new line starts from the current element's ascent and descent only.
                    maxAscent = maxAscent2;
                    maxDescent = maxDescent2;
                    start = -1;
                    indented = false;
                } else {
                    // A break is allowed after this element, so the index after it and the x where
                    // it ends are remembered; a later overflow can end the line here.
                    if (breaks[elementNum] != 2) {
                        start = elementNum + 1;
                        cumulativeWidth = xpos;
                    }
                    maxAscent = Math.max(maxAscent2, maxAscent);
                    maxDescent = Math.max(maxDescent2, maxDescent);
                    ht = Math.max(ht, lineHeight);
                }
                // lineHeight carries the running maximum fixed height to the next element; after a
                // break it holds only the current element's height.
                lineHeight = ht;
            }

            //剩余的元素组成最后一行
            if (itemStart < elementNum) {
                // The remaining elements form the last segment. It is marked fixedWidth and
                // distributed against the final x instead of a break position.
                TextSegment ts = new TextSegment(itemStart, elementNum, pos, para, Math.max(maxAscent, lineHeight), maxDescent);
                ts.width = Math.max(0f, baseLineSpacing - Math.max(lineHeight, maxAscent + maxDescent));
                ts.selected = indented;
                ts.fixedWidth = true;

                // fh here is the last element's font, not the font of the line's first element.
                if (elements[itemStart].getType() == 1 && fh.hasFlag(25)) {
                    breakType = 2;
                }

                ts.distribute(xpos, nominalRect.right, breakType);
                lineList.add(ts);
            }
            // Segments are set before the laid-out flag; if anything above throws, neither is set
            // and the paragraph stays not laid out.
            para.setSegments(lineList.toArray(new TextSegment[lineList.size()]));
            para.setLaidOut(true);

        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return 0;
    }

    /**
     * Lays the element out against the full view size, and half of the leftover width becomes its
     * x; e.g. a view 1080 wide and a measured width of 800 give x 140. The second position is the
     * page gap. endsLine makes layoutPage use the whole view height and makes renderPage centre
     * the segment vertically.
     */
    private synchronized int layoutImageParagraph(Paragraph2 para) {
        float pos[] = new float[2];
        pos[0] = 0;
        pos[1] = pageConfig.getPageGap();

        TextSegment[] tsList = new TextSegment[1];
        ContentElement element = para.getElements()[0];
        float imageWidth = 0, imageHeight = 0;

        element.layout(pageConfig.getFont(element.getFontId()), pageConfig.getViewWidth(), pageConfig.getViewHeight());

        imageWidth = pageConfig.getViewWidth() - element.measure(null);

        //水平居中
        pos[0] = imageWidth / 2;

        imageHeight = element.getHeight();
        tsList[0] = new TextSegment(0, 1, pos, para, imageHeight, 0);
        tsList[0].endsLine = true;

        para.setSegments(tsList);
        para.setLaidOut(true);
        return 0;
    }

    /**
     * Sets the section's width to clipRect's width. Its height is the sum of top, height and
     * trailing gap over every segment of each paragraph that reached the laid-out state; a
     * paragraph whose layout failed adds nothing.
     */
    private synchronized void layoutSection(ContentBlock container, RectF clipRect) {
        pageConfig.getFont(container.getStyle());
        float wd = clipRect.width();

        container.setWidth(wd);
        float totalHeight = 0;
        for (int i = 0; i < container.getSectionCount(); i++) {
            Paragraph2 para = container.getSection(i);
            layoutParagraph(para, clipRect);
            if (para.isLaidOut()) {
                TextSegment[] tsList = para.getSegmentArray();
                for (TextSegment ts : tsList) {
                    totalHeight = totalHeight + ts.top + ts.height + ts.width;
                }
            }
        }
        container.setHeight(totalHeight);
    }

    /**
     * Splits clipRect into equal columns, one per section, lays each section out in its column and
     * takes the tallest as the container height. E.g. a width of 600 with 3 sections gives columns
     * 200 wide, and section 1 spans left + 200 to left + 400. With no sections the height is 0.
     */
    private synchronized void layoutColumns(RefreshableElement container, RectF clipRect) {
        //获得每一列的宽度
        float wd = clipRect.width() / container.getSectionCount();
        float containerHeight = 0;
        container.setWidth(clipRect.width());
        for (int i = 0; i < container.getSectionCount(); i++) {
            ContentBlock section = container.getSection(i);
            RectF columnClipRect = new RectF(clipRect.left + i * wd, clipRect.top, clipRect.left + (i + 1) * wd, clipRect.bottom);
            layoutSection(section, columnClipRect);

            containerHeight = Math.max(containerHeight, section.getHeight());
        }
        container.setHeight(containerHeight);
    }

    /**
     * 获取atv的所有父节点，从根节点开始组成一个列表
     */
    public DrawVisitor[] collectChain(DrawVisitor atv) {
        // Null in gives null out, which computeBlockBottom treats as an empty side. E.g. C, whose
        // parent is B, whose parent is A, yields [A, B, C].
        if (atv == null)
            return null;
        ArrayList<DrawVisitor> list = new ArrayList<DrawVisitor>();
        do {
            list.add(0, atv);
            atv = atv.getParent();
        } while (atv != null);
        return list.toArray(new DrawVisitor[list.size()]);
    }

    /**
     * 计算从节点prev离开并进入节点next之后的位置，同时闭合或打开背景与边框区域
     *
     * @param prev      离开的节点
     * @param next      进入的节点
     * @param top       当前位置
     * @param lineList  已闭合的区域
     * @param areaStack 尚未闭合的区域
     * @return
     */
    public float computeBlockBottom(DrawVisitor prev, DrawVisitor next, float top, ArrayList<Area> lineList, ArrayList<Area> areaStack) {
        // layoutPage uses this three ways: null to a style opens that style's whole chain; style
        // to style crosses the boundary between two paragraphs; style to null with null lists only
        // measures the spacing needed to close the chain, without touching any areas.
        DrawVisitor[] la = collectChain(prev);
        DrawVisitor[] lb = collectChain(next);
        int depth;

        if (la != null && lb != null) {
            //如果length都小于0说明此list有问题
            if (la.length < 1 || lb.length < 1)
                log(TAG, "list length error");
            if (TextUtils.equals(prev.name, next.name)) {
                // For equal names, depth is the last index of prev's chain, so only the deepest
                // node is closed and next's chain is opened from that index.
                depth = la.length - 1;
            } else {
                //求两条链的公共部分
                for (depth = 1; depth < la.length && depth < lb.length && la[depth] == lb[depth]; depth++) {
                }
                // Index 0 is assumed shared, so the scan starts at 1 and stops at the first
                // differing node. If one chain is a prefix of the other, depth steps back so the
                // last shared node is closed and reopened. E.g. [R,A,B] to [R,A,C] gives 2, and
                // [R,A] to [R,A,C] gives 1.
                if (depth == la.length || depth == lb.length) {
                    depth--;
                }
            }
        } else {
            // With either side null, the other chain is closed or opened in full.
            depth = 0;
        }

        int maxb;

        if (la != null) {
            if (depth >= la.length)
                log(TAG, "error");
            maxb = 0;
            // Closes prev's nodes from the deepest one up to depth.
            for (int xa = la.length - 1; xa >= depth; xa--) {
                DrawVisitor ta = la[xa];
                int mta = ta.getSpacing(6, 0);
                int mba = ta.getSpacing(8, 0);
                DrawVisitor.Border[] borders = ta.getBorders();
                DrawVisitor.Border leftBorder = borders[0];
                DrawVisitor.Border topBorder = borders[1];
                DrawVisitor.Border rightBorder = borders[2];
                DrawVisitor.Border bottomBorder = borders[3];
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBG = ta.getBackground() != null;
                boolean cascade = ta.hasFlag(24);
                // A node with no spacing 8, border, background or flag 24 only keeps the larger of
                // its spacing 6 and the pending spacing, so adjacent spacings collapse instead of
                // adding up.
                if (mba == 0 && !hasBorder && !hasBG && !cascade) {
                    maxb = Math.max(mta, maxb);
                } else {
                    // Otherwise the pending spacing and spacing 8 are added before the node's
                    // areas are closed.
                    top = top + maxb + mba;
                    // Areas are popped in reverse of the order they were pushed when opening. The
                    // border area was pushed after the background area, so it comes off first.
                    if ((cascade || hasBorder) && areaStack != null) {
                        Area area = areaStack.remove(areaStack.size() - 1);
                        if (TextUtils.equals(area.block.name, ta.name)) {
                            area.rect.bottom = top;
                            // layoutPage clears isContained on every open area whenever it places
                            // a visible line, so a border is kept only if it was open while some
                            // line was placed.
                            if (!area.isContained) lineList.add(0, area);
                            top += (float) (bottomBorder.isVisible() ? ta.getPadding(22) : 0);
                        } else {
                            // The popped area is not pushed back, so it is lost from both lists.
                            log(TAG, "area stack not match border");
                        }
                    }

                    if (hasBG && areaStack != null) {
                        Area area = areaStack.remove(areaStack.size() - 1);
                        if (TextUtils.equals(area.block.name, ta.name)) {
                            RectF rect = area.rect;
                            rect.bottom = top;
                            // Type-1 backgrounds extend to the bottom of the view.
                            if (ta.type == 1) rect.bottom = reader.viewHeight;
                            lineList.add(0, area);
                        } else {
                            log(TAG, "area stack not match BGImg");
                        }
                    }
                    // After a boxed node, that node's spacing 6 becomes the pending spacing.
                    maxb = mta;
                }
            }
        } else {
            maxb = 0;
        }

        if (lb != null) {
            if (depth >= lb.length)
                log(TAG, "error");
            // Opened areas start within the content rectangle's horizontal bounds, which narrow at
            // each boxed level.
            Rect contentRect = pageConfig.getContentRect();
            int l = contentRect.left, r = contentRect.right;
            for (; depth < lb.length; depth++) {
                DrawVisitor cb = lb[depth];

                int mtb = cb.getSpacing(5, 0);
                int lmb = cb.getSpacing(2, 0);
                int rmb = cb.getSpacing(3, 0);
                int lbb = cb.getSpacing(0, 0);
                int mbb = cb.getSpacing(7, 0);
                int rbb = cb.getSpacing(1, 0);

                DrawVisitor.Border[] borders = cb.getBorders();
                DrawVisitor.Border leftBorder = borders[0];
                DrawVisitor.Border topBorder = borders[1];
                DrawVisitor.Border rightBorder = borders[2];
                DrawVisitor.Border bottomBorder = borders[3];
                // Spacing 5 collapses with whatever spacing is still pending from the closing
                // side.
                maxb = Math.max(mtb, maxb);
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBG = cb.getBackground() != null;
                boolean cascade = cb.hasFlag(24);
                if (mbb != 0 || hasBorder || hasBG || cascade) {
                    // The background area is pushed before the border area, which is the order the
                    // closing loop relies on. Its bottom stays -1 until it is closed. Type-1
                    // backgrounds cover the full view width from the top of the view.
                    if (hasBG && areaStack != null) {
                        Area area = new Area();
                        RectF rect = area.rect;
                        rect.left = l;
                        rect.top = top;
                        rect.right = r;
                        rect.bottom = -1.0F;
                        area.block = cb;
                        if (cb.type == 1) {
                            rect.left = 0;
                            rect.top = 0;
                            rect.right = reader.viewWidth;
                        }
                        areaStack.add(area);
                    }
                    // The block's top edge sits after the pending spacing. The border area starts
                    // below the top border's padding when that border is visible.
                    float blockTop = top + maxb;
                    int innerLeft = l + lmb;
                    int innerRight = r - rmb;
                    if ((cascade || hasBorder) && areaStack != null) {
                        //进borderStack，应该偏移border的宽度
                        blockTop += (float) (topBorder.isVisible() ? cb.getPadding(20) : 0);
                        Area area = new Area();
                        RectF rect = area.rect;
                        rect.left = innerLeft;
                        rect.top = blockTop;
                        rect.right = innerRight;
                        rect.bottom = -1.0F;
                        area.block = cb;
                        area.isContained = true;
                        areaStack.add(area);
                    }
                    // Following content starts after spacing 7, and for deeper levels the
                    // horizontal bounds shrink by the side margins and then the border widths.
                    top = blockTop + mbb;
                    l = innerLeft + lbb;
                    r = innerRight - rbb;

                    maxb = 0;
                }
            }
            // Spacing still pending after the last node is added to the result.
            top += (float) maxb;
        }
        return top;
    }

    /**
     * 获得每个段落的位置等，得到每页的每一行
     *
     * @param page
     */
    public synchronized void layoutPage(LayoutState page) {
        // Fills a page from its head position. It stacks each paragraph's stored segments from the
        // content top, records the visible ones with their positions and collects closed
        // background and border areas. At the end it records the used height, and the first
        // position that did not fit becomes the page tail.
        Rect pageBounds = pageConfig.getContentRect();

        int top = pageBounds.top;
        int bottom = pageBounds.bottom;

        ArrayList<TextSegment> segList = new ArrayList<TextSegment>();//保存当前页的每一行
        ArrayList<Area> lineList = new ArrayList<Area>();//当前页需要绘制的背景与边框区域
        ArrayList<Area> posList = new ArrayList<Area>();//尚未闭合的区域
        ArrayList<Position> rangeList = new ArrayList<Position>();//每一行的位置

        cursor.copyFrom(page.getHead());//设置起点

        Chapter section = reader.getChapter(cursor.chapterId);//获得当前段

        if (section != null) {
            //购买视图的上边界，正文不能超过它
            int purchaseTop;
            Bitmap bmp;
            if (section.hasPurchase() && section.purchaseView != null) {
                section.purchaseView.setSize(section.purchaseWidth, section.purchaseHeight);
                bmp = section.purchaseView.getBitmap();

                if (reader.isEpubMode()) {
                    purchaseTop = pageBounds.top;
                } else {
                    // Outside EPUB mode the purchase view sits as low as the content allows, but
                    // no lower than 400 scaled dp above the view bottom and never above the
                    // content top. E.g. with content 100..1900, a view 600 high, viewHeight 2000
                    // and 400 dp = 1200: min(1300, 800) = 800, then max(100, 800) = 800.
                    purchaseTop = Math.max(pageBounds.top, Math.min(pageBounds.bottom - section.purchaseView.getHeight(), reader.viewHeight - reader.scaleDp(400)));
                }
            } else {
                bmp = null;
                // Without a purchase view, lines are limited only by the content bottom.
                purchaseTop = bottom;
            }
            Paragraph2 para = reader.getParagraph(section, cursor.paraId);
            // For a missing paragraph the page gets no segments, and its tail is the head
            // position.
            if (para == null) {
                page.addToTail(cursor);
                return;
            }

            TextSegment line = para.getSegment(cursor.offset);
            // If the head offset is past the paragraph's segments, the tail moves to the start of
            // the next paragraph and the page is left empty.
            if (line == null) {
                ++cursor.paraId;
                cursor.offset = 0;
                page.addToTail(cursor);
                return;
            }

            float baseLine = top;

            // A line's vertical pitch: its top, its height and its trailing gap.
            float second = line.top + line.height + line.width;

            if (para.getState() == 2) {
                // A state-2 paragraph takes the rest of the page, and the chapter offset centres
                // the purchase bitmap between purchaseTop and the content bottom; e.g. purchaseTop
                // 800, bottom 1900 and a bitmap 500 high give 800 + (1099 - 500) / 2, truncated to
                // 1099.
                section.setOffset(0, (int) (purchaseTop + ((float) (bottom - purchaseTop - 1) - bmp.getHeight()) / 2f));
                second = bottom - 1 - baseLine;
            } else {
                // Otherwise every block enclosing the first paragraph is opened from the top.
                baseLine = computeBlockBottom(null, para.getMeasurer(), baseLine, lineList, posList);
            }
            // Spacing needed to close those blocks, reserved below the last line.
            float blockBottom = computeBlockBottom(para.getMeasurer(), null, 0f, null, null);

            float lastGap = 0;
            // A page-filling segment is laid out against the whole view height, starting from 0,
            // with no reserved closing spacing.
            if (line.endsLine) {
                purchaseTop = reader.viewHeight;
                baseLine = 0f;
                bottom = purchaseTop;
                blockBottom = 0f;
            }

            // A line is placed while it and the closing spacing fit above the bottom. The head
            // check forces the first line in even when it is too tall, so paging always advances.
            while (baseLine + second + blockBottom < bottom || cursor.equals(page.getHead())) {
                line.baseline = baseLine + line.top;//修改段落元素的baseline
                // Lines that cross purchaseTop advance the cursor but are not recorded, and they
                // take no vertical space.
                if (baseLine + second > purchaseTop && para.getState() != 2) {
                    line.visible = false;
                } else {
                    line.visible = true;
                    lastGap = line.width;
                    segList.add(line);//添加当前页段落元素
                    rangeList.add(new Position(cursor));//添加当前元素的坐标

                    for (Area item : posList) {
                        item.isContained = false;
                    }
                    baseLine = baseLine + second;
                }
                cursor.offset++;//段落元素加一
                // Past the paragraph's last segment: move to the next paragraph and cross the
                // block boundary between the two, unless the chapter or the book ends.
                if (cursor.offset == para.getSegmentCount()) {
                    cursor.paraId++;
                    cursor.offset = 0;

                    if (!(section.isEndOfChapter(cursor.paraId) || para.getMeasurer().isEndOfBook())) {

                        Paragraph2 paratemp = reader.getParagraph(section, cursor.paraId);
                        if (paratemp == null) {String debug = "para null :"+cursor;}
                        baseLine = computeBlockBottom(para.getMeasurer(), paratemp.getMeasurer(), baseLine, lineList, posList);
                        blockBottom = computeBlockBottom(paratemp.getMeasurer(), null, 0f, null, null);
                        para = paratemp;
                        // A page-end paragraph stops the page; the cursor already points at it, so
                        // it begins the next page.
                        if (para.getMeasurer().isPageEnd()) {
                            break;
                        }

                    } else {
                        break;
                    }
                }//加载下个段落

                line = para.getSegment(cursor.offset);
                if (line == null) {String debug = "line null :"+cursor;}
                second = line.top + line.height + line.width;
                if (para.getState() == 2 && bmp != null) {
                    section.setOffset(0, (int) (purchaseTop + ((float) (bottom - purchaseTop - 1) - bmp.getHeight()) / 2f));
                    second = bottom - 1 - baseLine;
                } else if (para.isActive()) {
                    baseLine = baseLine - lastGap + reader.getChapterSpacing(para.getState());
                    line.width = reader.scaleDp(10);
                }
            }

            // Closes every block still open and keeps the result within the bottom, which becomes
            // the used extent.
            baseLine = Math.min(bottom, computeBlockBottom(para.getMeasurer(), null, baseLine, lineList, posList));
            bottom = (int) baseLine;

            page.setSegments(segList.toArray(new TextSegment[segList.size()]));
            page.setRanges(rangeList.toArray(new Position[rangeList.size()]));
            page.setLines(lineList.toArray(new Area[lineList.size()]));

            // The index is the used height, or the full view height when the page starts a new
            // line.
            page.setIndex(page.startsNewLine() ? pageConfig.getViewHeight() : bottom - top);
            page.addToTail(cursor);

            log(TAG, "layoutPage end start rlp [(" + page.getHead() + ")-(" + cursor + ")], title:" + section.title);
        }
    }

    /**
     * Draws area backgrounds and borders first, so text lands on top, then each segment's elements
     * at its stored baseline. Returns false when the page, its canvas or its chapter is missing,
     * or when the page's start position changed during drawing, in which case the page is marked
     * stale.
     */
    public synchronized boolean renderPage(Page page) {
        int top = reader.margins.top;

        TextSegment[] lineList;
        Position[] pos_lineList;
        Area[] posList;
        if(page==null || page.getCanvas()==null)    return false;
        startPos.copyFrom(page.getStartPos());
        Chapter section = reader.getChapter(page.getStartPos().chapterId);

        if (section == null) {
            return false;
        }
        LayoutState rpi = page.getLayout();
        lineList = rpi.getSegments();
        pos_lineList = rpi.getRanges();
        posList = rpi.getLines();
        renderCanvas = page.getCanvas();

        boolean drawBorder = reader.drawBorders;
        // Debug overlay: a red line at the top margin and a blue line at the bottom of the used
        // height.
        if (ReaderImplementor.loggingEnabled) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            renderCanvas.drawLine(0, top, renderCanvas.getWidth(), top, paint);
            paint.setColor(Color.BLUE);
            renderCanvas.drawLine(0, rpi.getIndex() + top - 1, renderCanvas.getWidth(), rpi.getIndex() + top - 1, paint);
        }

        for (int i = 0; posList != null && i < posList.length; i++) {
            BorderRenderer.drawBackground(reader.getEpubParser(), renderCanvas, posList[i].block, posList[i].rect, drawBorder);
        }

        log(TAG, "renderPage start rlp:" + page
                + ", pageId:" + page.pageId
                + ", startPos:" + page.getStartPos()
                + ", endPos" + page.getEndPos() + ", rpi:"
                + page.getLayout() + ", rpiLineList:" + lineList
        );
        for (int i = 0; lineList != null && i < lineList.length; i++) {
            TextSegment line = lineList[i];
            Position lPos = pos_lineList[i];
            // State-2 segments are skipped; any state other than 0 refreshes the owner's view
            // before drawing.
            if (line.owner.getState() != 2) {
                if (line.owner.getState() != 0)
                    line.owner.updateView();
                float baseLine = line.baseline;
                // Page-filling segments ignore the stored baseline and are centred vertically;
                // e.g. view height 2000, top 500 and height 100 give 1200.
                if (line.endsLine) {
                    //整页元素垂直居中
                    baseLine = (pageConfig.getViewHeight() + line.top - line.height) / 2.0F;
                    drawLineElements(renderCanvas, lPos, line, baseLine, drawBorder);
                } else {
                    drawLineElements(renderCanvas, lPos, line, baseLine, drawBorder);
                }

                if (ReaderImplementor.loggingEnabled && line.selected) {
                    paint.setColor(Color.BLUE);
                    paint.setStyle(Paint.Style.FILL);
                    DrawVisitor ATV = line.owner.getMeasurer();
                    renderCanvas.drawText(ATV.name + "," + (int) ATV.getFontSize() + ", paintFontSize:" + ATV.getPaint().getTextSize() + ", helperW:" + ATV.getHelper().width, pageConfig.getContentRect().left, (line.baseline - line.top), paint);
                }
            }
        }

        if (!startPos.equals(page.getStartPos())) {
            page.stale = true;
            log("Reader", "ReaderLayoutEngine startpos changed exit, mStartPos:" + startPos + ", rlp startpos:" + page.getStartPos() + ", rlp:" + page);
            return false;
        }

        log(TAG, "renderPage end startpos:" + page.getStartPos());
        return true;
    }

    /**
     * 刷新广告或购买视图bitmap
     *
     * @param page
     * @return
     */
    public boolean refreshPurchase(Canvas canvas, Page page) {
        // Draws the chapter's purchase bitmap at its purchaseTop onto the given canvas, not the
        // page's own canvas. Returns true whenever the page, canvas and chapter exist, even if
        // nothing was drawn.
        if(page==null || page.getCanvas()==null  || canvas==null)    return false;
        Chapter section = reader.getChapter(page.getStartPos().chapterId);
        if (section == null) {
            return false;
        }
        if (section.hasPurchase() && section.purchaseView!=null) {
            section.purchaseView.setSize(section.purchaseWidth,section.purchaseHeight);
            Bitmap bmp = section.purchaseView.getBitmap();
            if (bmp != null)   canvas.drawBitmap(bmp, 0, section.purchaseTop, null);
        }
        log(TAG,  "refreshPurchaseView end");
        return true;
    }

    /**
     * 查找某页文本段落
     *
     * @param page
     * @param y         游标位置
     * @param actualPos 文件位置
     * @return
     */
    public Position findPosByY(Page page, int y, boolean actualPos) {
        // Maps a y coordinate to the position of the line under it, returning the shared
        // resultPos, or null when there is no match.
        log(TAG,  "findPosByY start");
        resultPos.set(-1,-1,-1);
        scratchPos.copyFrom(page.getStartPos());

        TextSegment[] lineList;
        Position[] pos_lineList;

        Chapter section = reader.getChapter(page.getStartPos().chapterId);

        if (null == section) {
            return null;
        }

        // In a chapter with a purchase view only the bitmap can be hit: a hit returns offset 0 of
        // the chapter's last paragraph, and anything else returns null.
        if (section.hasPurchase()) {
            section.purchaseView.setSize(section.purchaseWidth,section.purchaseHeight);
            Bitmap bmp = section.purchaseView.getBitmap();
            if (y >= section.purchaseTop && y < section.purchaseTop + bmp.getHeight() + 1) {
                resultPos.set(scratchPos.chapterId, section.getParagraphs().size() - 1, 0);
                return resultPos;
            } else {
                return null;
            }
        }
        LayoutState rpi = page.getLayout();
        lineList = rpi.getSegments();
        pos_lineList = rpi.getRanges();
        TextSegment line = null;
        int i;
        for (i = 0; lineList != null && i < lineList.length; i++) {
            line = lineList[i];
            Position pos = pos_lineList[i];
            // A line spans from its baseline minus top to its baseline plus height and gap; e.g.
            // baseline 500, top 30, height 10 and gap 6 cover 470 up to 516, exclusive.
            if (y >= line.baseline - line.top && y < line.baseline + line.height + line.width) {
                resultPos.copyFrom(pos);
                break;
            }
            // After a hit, scratchPos holds the previous line's position, or the page start if the
            // first line was hit.
            scratchPos.copyFrom(pos);
        }
        if (lineList == null || line == null || i == lineList.length)   return null;

        try {
            //活动段落或分页元素取上一行的位置
            if (line.owner.isActive() && !actualPos)    resultPos.copyFrom(scratchPos);
            // A paragraph made of one type-5 element also resolves to the previous line's
            // position.
            if (line.owner.getElementCount() == 1 && line.owner.getElements()[0].getType() == 5)
                resultPos.copyFrom(scratchPos);
        } catch (Throwable thr) {
            return null;
        }
        log(TAG,  "findPosByY end");
        return resultPos;

    }

    /**
     * Draws elements start through end - 1 with their distributed widths. A failure in one element
     * is printed and the remaining elements still draw.
     */
    public void drawLineElements(Canvas canvas, Position pos, TextSegment lineView, float baseLine, boolean drawBorder) {

        if (canvas == null) return;
        Paragraph2 p = lineView.owner;

        for (int k = lineView.start; k < lineView.end; k++) {
            try {
                p.getElements()[k].attachReader(this.reader);
                p.getElements()[k].draw(pageConfig, canvas, lineView.widths.get(k - lineView.start), baseLine, drawBorder);
            } catch (Throwable thr) {
                    thr.printStackTrace();
            }
        }
    }
}
