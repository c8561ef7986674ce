// Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served build (wechat-sdk-android 6.8.34) fails the JVM's verifier in tests, so only what the ad plug-in calls; no WeChat behind it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    /** The WeChat app's package. */
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Asks the package manager for WeChat: without it every request fails and the supported level is 0;
     * with it a complete request opens WeChat (the stand-in hands it nothing more).
     */
    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        private PackageInfo wechat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || wechat() == null) {
                return false;
            }
            Intent open = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (open == null) {
                return false;
            }
            context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }
    }
}
