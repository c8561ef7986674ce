// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.HashMap;

public class BDAdConfig {
    public final String appsid;
    final BDAdInitListener listener;

    BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        listener = builder.listener;
    }

    /** Init always succeeds. */
    public void init() {
        if (listener != null) {
            listener.success();
        }
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        String appsid;
        BDAdInitListener listener;
        final HashMap<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener initListener) {
            listener = initListener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
