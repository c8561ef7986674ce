// Plain stand-in for the X5 web engine (com.tencent.smtt, its engine is not served here): the system web view under the X5 names, for the ad plug-in's pages.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
