package com.hfdocument.xlsxreader.txtext;

/** A text effect (shadow, glow, ...): its kind, colour, blur radius, distance and direction. */
public class TxTextEffect {
    public String name;
    public int color;
    public float radius;
    public float distance;
    public float direction;
}
