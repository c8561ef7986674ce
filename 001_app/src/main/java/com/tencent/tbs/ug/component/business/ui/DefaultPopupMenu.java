package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.Color;

import com.tencent.tbs.ug.component.business.DisplayConfig;

/**
 * Popup menu of the default style: dark text on white.
 */
public class DefaultPopupMenu extends XlsToXlsxConverter {

    public DefaultPopupMenu(Context context, DisplayConfig config) {
        super(context, config);
    }

    /**
     * The base constructor calls this before this class is built, so it must not read fields of
     * its own.
     */
    @Override
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected int getTextColor() {
        return Color.BLACK;
    }
}
