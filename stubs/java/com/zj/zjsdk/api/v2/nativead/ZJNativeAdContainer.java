// Stand-in for the host ad SDK view com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer (not served): the frame an app puts a native ad in.
package com.zj.zjsdk.api.v2.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZJNativeAdContainer extends FrameLayout {

    public ZJNativeAdContainer(Context context) {
        super(context);
    }

    public ZJNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout getContainer() {
        return this;
    }
}
