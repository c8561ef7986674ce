/*
 * Describes a reader view that can be shown, hidden, resized and released, exposes its FrameLayout
 * and reports readiness, state and mode.
 */
package com.tencent.mtt.external.reader;

import android.widget.FrameLayout;

public interface ReaderView {

    int CODE_1 = 0;
    int CODE_2 = 5;
    int CODE_3 = 6;
    int CODE_4 = 7;
    int CODE_5 = 8;
    int CODE_6 = 9;
    int CODE_7 = 10;
    int CODE_8 = 11;
    int CODE_9 = 12;
    int CODE_10 = 13;
    int CODE_11 = 14;
    int CODE_12 = 1;
    int CODE_13 = 2;
    int CODE_14 = 3;
    int CODE_15 = 4;
    /**
     * CODE_16 to CODE_18 equal CODE_4 to CODE_6, so handleKey cannot tell these pairs apart.
     */
    int CODE_16 = 7;
    int CODE_17 = 8;
    int CODE_18 = 9;
    boolean handleKey(int code);

    int getState();

    int getMode();

    boolean isReady();

    FrameLayout getView();

    void show();
    void hide();
    void release();
    void onSizeChanged(int width, int height);
}
