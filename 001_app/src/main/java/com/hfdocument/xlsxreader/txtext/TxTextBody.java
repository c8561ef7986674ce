package com.hfdocument.xlsxreader.txtext;

import java.util.ArrayList;
import java.util.List;

/** A sheet shape's text: the text box style and its paragraphs. */
public class TxTextBody {
    public final TxBodyStyle bodyStyle = new TxBodyStyle();
    public final List<TxTextParagraph> paragraphs = new ArrayList<TxTextParagraph>();

    public void addParagraph(TxTextParagraph paragraph) {
        // A null paragraph is skipped here, though the public list itself can still be written
        // directly.
        if (paragraph != null) {
            paragraphs.add(paragraph);
        }
    }
}
