// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.contentad.ZJContentAdItem (not served): one content item the plug-in reports.
package com.zj.zjsdk.api.v2.contentad;

public class ZJContentAdItem {
    public String id;
    public int materialType;
    public long videoDuration;
}
