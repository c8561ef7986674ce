package com.tencent.mttreader;

/** Measuring context handed to elements: the current font's nominal width and height. */
public class LayoutParams {
    public float width;
    public float height;
}
