// Stand-in for the host's reader callback contract (reader host SDK, in no part): a reader reports to its host through it.
package com.tencent.mtt.external.reader;

public interface IReaderCallbackListener {

    void callbackAction(int action, Object arg, Object result);

    void notifyScrollThumbRatio(float ratio);

    void onSingleTap(int x, int y);

    void onScrollBegin(float ratio);

    void onScroll(float ratio);

    void onScrollEnd(float ratio);

    void onScaleBegin(float scale);

    void onScaleEnd(float scale);

    void openBookFailed();
}
