// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.h5.ZJH5AdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.h5;

import java.util.Map;

public interface ZJH5AdInteractionListener {
    void onH5AdShow();

    void onH5AdClose();

    void onAdEvent(String source, String event, Map<String, Object> extra);
}
