package com.hfdocument.xlsxreader.txtext;

/** A run of text in one style, or a line break. */
public class TxTextRun {
    public final StringBuilder text = new StringBuilder();
    public TxTextStyle style = new TxTextStyle();
    public boolean lineBreak;

    public void append(String s) {
        // Skipping null avoids StringBuilder appending the text "null".
        if (s != null) {
            text.append(s);
        }
    }

    public void setStyle(TxTextStyle style) {
        this.style = style;
    }
}
