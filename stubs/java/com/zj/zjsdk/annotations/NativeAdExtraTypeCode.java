// Stand-in for the host ad SDK annotation com.zj.zjsdk.annotations.NativeAdExtraTypeCode (not served): marks a native ad extra type code.
package com.zj.zjsdk.annotations;

public @interface NativeAdExtraTypeCode {
}
