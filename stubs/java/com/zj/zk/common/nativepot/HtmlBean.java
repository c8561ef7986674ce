// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.nativepot;

import android.view.View;

public interface HtmlBean {
    View getView();
}
