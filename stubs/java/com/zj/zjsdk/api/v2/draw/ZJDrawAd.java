// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.draw.ZJDrawAd (not served): the ad type the plug-in delivers.
package com.zj.zjsdk.api.v2.draw;

public abstract class ZJDrawAd {
}
