// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

import android.content.Context;

public class QMConfig {
    public final QMCustomControl customControl;
    public final ISdkInitListener initListener;

    QMConfig(Builder builder) {
        customControl = builder.customControl;
        initListener = builder.initListener;
    }

    public static class Builder {
        QMCustomControl customControl;
        ISdkInitListener initListener;

        public Builder customControl(QMCustomControl control) {
            customControl = control;
            return this;
        }

        public Builder sdkInitListener(ISdkInitListener listener) {
            initListener = listener;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(this);
        }
    }
}
