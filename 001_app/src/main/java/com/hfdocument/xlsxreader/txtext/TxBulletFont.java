package com.hfdocument.xlsxreader.txtext;

/** A bullet's font (buFont): typeface, character set and pitch family. */
public class TxBulletFont {
    public String typeface;
    /**
     * charset and pitchFamily stay 0 until set.
     */
    public int charset;
    public int pitchFamily;
}
