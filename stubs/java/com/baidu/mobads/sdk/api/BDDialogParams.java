// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public final int dlDialogType;
    public final int dlDialogAnimStyle;

    BDDialogParams(Builder builder) {
        dlDialogType = builder.dlDialogType;
        dlDialogAnimStyle = builder.dlDialogAnimStyle;
    }

    public static class Builder {
        int dlDialogType;
        int dlDialogAnimStyle;

        public Builder setDlDialogType(int type) {
            dlDialogType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            dlDialogAnimStyle = style;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(this);
        }
    }
}
