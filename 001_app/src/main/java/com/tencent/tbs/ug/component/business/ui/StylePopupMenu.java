package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.Color;

import com.tencent.tbs.ug.component.business.DisplayConfig;

/**
 * Popup menu of the WeChat and QQ styles: white text on dark grey for WeChat, the default colours
 * for QQ.
 */
public class StylePopupMenu extends XlsToXlsxConverter {

    public StylePopupMenu(Context context, DisplayConfig config) {
        super(context, config);
    }

    /**
     * Any style other than WeChat gets the default colours. The comparison is by ordinal, so the
     * int must follow ReaderStyle's order.
     */
    private boolean isWechat() {
        return config.getStyle() == DisplayConfig.ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal();
    }

    /**
     * config is already set when the base constructor asks for this colour.
     */
    @Override
    protected int getBackgroundColor() {
        return isWechat() ? Color.parseColor("#2E2E2E") : Color.WHITE;
    }

    @Override
    protected int getTextColor() {
        return isWechat() ? Color.WHITE : Color.BLACK;
    }
}
