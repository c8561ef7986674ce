package com.tencent.tbs.ug.component.business.ui;

import android.graphics.drawable.Drawable;

/**
 * One entry of the reader's title-bar popup menu: its id, icon (may be null) and text.
 */
public class LayoutPass {

    private final int id;

    private final Drawable icon;

    private final String text;

    /**
     * icon may be null, and the menu row then shows the text alone. id becomes the row's item id
     * in the menu adapter.
     */
    public LayoutPass(int id, Drawable icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
