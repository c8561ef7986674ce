// Stand-in for the X5 web view com.tencent.smtt.sdk.WebView (its engine is not served here): the system WebView under the X5 name, for the ad plug-in's JS bridge.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
