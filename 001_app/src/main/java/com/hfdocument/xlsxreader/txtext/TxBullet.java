package com.hfdocument.xlsxreader.txtext;

/** A paragraph's bullet: its text (a character or an auto number), or a picture, in its colour and font. */
public class TxBullet {
    public String text;
    public TxBulletImage image;
    public int color;
    /**
     * font is always present, while text and image stay null until set.
     */
    public final TxBulletFont font = new TxBulletFont();
}
