// Stand-in for the host ad SDK class com.zj.zjsdk.ZJConfig (not served): the init settings the plug-in reads.
package com.zj.zjsdk;

import java.util.Map;

public class ZJConfig {
    public String appId;
    public String userId;
    public boolean isDebug;
    public int age;
    public String channel;
    public Map<String, Object> mediaExtra;

    public ZJConfig(String appId) {
        this.appId = appId;
    }
}
