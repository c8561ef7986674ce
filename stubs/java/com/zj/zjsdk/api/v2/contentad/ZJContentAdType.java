// Stand-in for the host ad SDK annotation com.zj.zjsdk.api.v2.contentad.ZJContentAdType (not served): marks a content ad type.
package com.zj.zjsdk.api.v2.contentad;

public @interface ZJContentAdType {
}
