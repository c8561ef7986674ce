package com.tencent.mttreader.engine.layout.style;

import android.graphics.Paint;

import com.tencent.mttreader.LayoutParams;

/**
 * A style node of the book: the paint of its text, its line spacing, first-line indent, box
 * spacing (margins, borders, paddings) and background. Nodes nest through their parent.
 */
public class DrawVisitor {

    /** One side of a block's border. */
    public static class Border {
        public int width;
        public int color;

        /**
         * A width of zero or less draws no border.
         */
        public boolean isVisible() {
            return width > 0;
        }
    }

    public String name;
    public int type;

    private final DrawVisitor parent;
    private final Paint paint;
    private final LayoutParams helper = new LayoutParams();
    /**
     * Nine slots, indexed as listed at getSpacing.
     */
    private final int[] spacing = new int[9];
    private final int[] padding = new int[4];
    private final Border[] borders = {new Border(), new Border(), new Border(), new Border()};
    private float lineSpacing;
    private int indent;
    private byte breakType;
    /**
     * Boxed so that null can mean no background, apart from colour 0 (fully transparent).
     */
    private Integer background;
    private int flags;
    private boolean pageEnd;
    private boolean endOfBook;

    public DrawVisitor(String name, DrawVisitor parent, Paint paint) {
        this.name = name;
        this.parent = parent;
        this.paint = paint;
    }

    public DrawVisitor getParent() {
        return parent;
    }

    public Paint getPaint() {
        return paint;
    }

    public LayoutParams getHelper() {
        // The same object is returned each time, with its width refreshed to the text size, so
        // don't hold its values across calls.
        helper.width = paint.getTextSize();
        return helper;
    }

    public float getFontSize() {
        return paint.getTextSize();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    /** How full lines are aligned: 0 justified, 1 left, 2 centred, 3 right. */
    public byte getBreakType() {
        return breakType;
    }

    public void setBreakType(byte breakType) {
        this.breakType = breakType;
    }

    /**
     * Box spacing by side: 0 left border, 1 right border, 2 left margin, 3 right margin, 5 top
     * margin, 6 bottom margin, 7 top inner space, 8 bottom inner space.
     */
    public int getSpacing(int side, int defaultValue) {
        // Only an index outside 0..8 falls back to defaultValue; an unset slot in range returns 0.
        return side >= 0 && side < spacing.length ? spacing[side] : defaultValue;
    }

    public void setSpacing(int side, int value) {
        // No range check: a side outside 0..8 throws ArrayIndexOutOfBoundsException.
        spacing[side] = value;
    }

    /** Padding by side: 20 top, 21 right, 22 bottom, 23 left. */
    public int getPadding(int side) {
        // Side 22 reads padding[2]; anything outside 20..23 reads as 0.
        int i = side - 20;
        return i >= 0 && i < padding.length ? padding[i] : 0;
    }

    public Border[] getBorders() {
        return borders;
    }

    /** Background colour of the block, null when it has none. */
    public Integer getBackground() {
        return background;
    }

    public void setBackground(Integer background) {
        this.background = background;
    }

    public boolean hasFlag(int flag) {
        // Only flags 0 to 31 can read as set.
        return flag < 32 && (flags & (1 << flag)) != 0;
    }

    public void setFlag(int flag) {
        // Use flag numbers below 32, since hasFlag reads no higher.
        flags |= 1 << flag;
    }

    public boolean isPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(boolean pageEnd) {
        this.pageEnd = pageEnd;
    }

    public boolean isEndOfBook() {
        return endOfBook;
    }

    public boolean isSupported() {
        return true;
    }
}
