/*
 * Page events that a ContentFragment reports to the callback registered through registerCallback.
 */
package com.zj.zjsdkplug.internal.contentad;

public interface ContentPageCallback {

    void onPageReady();

    void onPageLoaded();

    void onLoadDataError(String s);
}
