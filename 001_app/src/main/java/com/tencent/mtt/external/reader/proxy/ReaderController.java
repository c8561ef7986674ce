package com.tencent.mtt.external.reader.proxy;

import android.content.Context;

import com.tencent.mtt.external.reader.utils.ClipboardUtils;

/**
 * An open reader as its callback dispatcher sees it: the proxy its callbacks go to, and the copy
 * of text the reader hands out.
 */
public class ReaderController {

    private final ReaderProxy proxy;

    public ReaderController(ReaderProxy proxy) {
        this.proxy = proxy;
    }

    public ReaderProxy getProxy() {
        return proxy;
    }

    /** Puts text the reader copied on the clipboard. */
    public void copyText(Context context, String text) {
        ClipboardUtils.copy(context, text);
    }
}
