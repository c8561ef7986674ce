package com.hfdocument.xlsxreader.txtext;

/** A sheet shape's text box: insets (pixels), vertical anchoring, rotation, wrapping and autofit scales. */
public class TxBodyStyle {
    public static final int ANCHOR_TOP = 0;
    public static final int ANCHOR_CENTER = 1;
    public static final int ANCHOR_BOTTOM = 2;

    public float leftInset;
    public float rightInset;
    public float topInset;
    public float bottomInset;
    /**
     * One of the ANCHOR_ constants; top unless set.
     */
    public int verticalAlign = ANCHOR_TOP;
    public float rotation;
    public boolean noWrap;
    /** the font scale autofit applies (1 = none) */
    public float fontScale = 1f;
    /** the line spacing reduction autofit applies (0 = none) */
    public float lnSpcReduction;
}
