// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.tube.ZJTubeAd (not served): the ad type the plug-in delivers.
package com.zj.zjsdk.api.v2.tube;

public abstract class ZJTubeAd {
}
