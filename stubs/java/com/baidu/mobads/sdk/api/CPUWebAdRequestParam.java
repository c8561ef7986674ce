// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** The options of a content (CPU) page request. */
public class CPUWebAdRequestParam {
    public final CpuLpFontSize fontSize;
    public final boolean darkMode;
    public final String customUserId;
    public final String subChannelId;
    public final Map<String, String> extras;

    CPUWebAdRequestParam(Builder builder) {
        fontSize = builder.fontSize;
        darkMode = builder.darkMode;
        customUserId = builder.customUserId;
        subChannelId = builder.subChannelId;
        extras = builder.extras;
    }

    public static class Builder {
        CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;
        boolean darkMode;
        String customUserId;
        String subChannelId;
        final Map<String, String> extras = new HashMap<>();

        public Builder setLpFontSize(CpuLpFontSize size) {
            fontSize = size;
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            darkMode = dark;
            return this;
        }

        public Builder setCustomUserId(String userId) {
            customUserId = userId;
            return this;
        }

        public Builder setSubChannelId(String channelId) {
            subChannelId = channelId;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam(this);
        }
    }
}
