package com.hfdocument.xlsxreader.txtext;

/** A paragraph's style: alignment, margin and line height (pixels), spacings, bullet and the text style it gives its runs. */
public class TxParagraphStyle {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFY = 3;

    /**
     * One of the ALIGN_ constants; left unless set.
     */
    public int align = ALIGN_LEFT;
    public float margin;
    public float lineHeight;
    /**
     * The spacings and bullet stay null until set, while textStyle is always present.
     */
    public TxSpacing lineSpacing;
    public TxSpacing spaceBefore;
    public TxSpacing spaceAfter;
    public TxBullet bullet;
    public TxTextStyle textStyle = new TxTextStyle();
    /** the size (points) of the paragraph mark, which an empty paragraph's height takes */
    public float endFontSize;
}
