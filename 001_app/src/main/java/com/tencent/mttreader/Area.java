package com.tencent.mttreader;

import android.graphics.RectF;

import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** A background or border box of a style block on a page. */
public class Area {
    public RectF rect = new RectF();
    public DrawVisitor block;
    public boolean isContained;
}
