package com.hfdocument.xlsxreader.txtext;

import app.docx.render.shape.Background;

import java.util.ArrayList;
import java.util.List;

/** A run's text style: font, size (points), weight, decoration, colours, fill, spacing, baseline and effects. */
public class TxTextStyle {
    public String fontFamily;
    public float fontSize;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strike;
    /**
     * Opaque black by default, with alpha 0xFF; an int colour field left unset stays 0.
     */
    public int color = 0xFF000000;
    public int linkColor;
    public Background fill;
    public float characterSpacing;
    public float baseline;
    /**
     * Kept in the order addEffect adds them; duplicates and nulls are kept as given.
     */
    public final List<TxTextEffect> effects = new ArrayList<TxTextEffect>();

    public void addEffect(TxTextEffect effect) {
        effects.add(effect);
    }
}
