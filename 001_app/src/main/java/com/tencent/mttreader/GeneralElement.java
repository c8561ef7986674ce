package com.tencent.mttreader;

/** An element as hit by a touch: its kind and the link it carries. */
public interface GeneralElement {
    int getType();

    String getLink();
}
