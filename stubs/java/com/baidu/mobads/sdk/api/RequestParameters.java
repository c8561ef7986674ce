// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public final Map<String, String> extras;
    public final int bidFloor;

    RequestParameters(Builder builder) {
        extras = builder.extras;
        bidFloor = builder.bidFloor;
    }

    public static class Builder {
        final Map<String, String> extras = new HashMap<>();
        int bidFloor;

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setBidFloor(int floor) {
            bidFloor = floor;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
