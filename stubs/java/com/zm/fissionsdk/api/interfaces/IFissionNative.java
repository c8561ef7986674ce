// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.zm.fissionsdk.api.FissionVideoOption;
import java.util.List;
import java.util.Map;

/** One loaded native (self-render) ad; the stand-in never hands one out (its loads find no ad). */
public interface IFissionNative {
    String getSid();

    int getECpm();

    void onBidSuccess(String price);

    void onBidFail(String winPrice, String reason);

    String getTitle();

    String getDesc();

    String getBtnText();

    String getAppIcon();

    List<String> getImageList();

    int getMaterialType();

    int getMaterialWidth();

    int getMaterialHeight();

    int getInteractionType();

    int getAdLogo();

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPackageName();

    String getPrivacyUrl();

    String getFunctionDescUrl();

    String getPermissionUrl();

    Map<String, String> getPermissionsMap();

    View renderShakeView(Context context, int width, int height, ShakeListener listener);

    void setNativeInteractionListener(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                      View logoView, View closeView, NativeInteractionListener listener);

    void setVideoListener(IFission.VideoListener listener);

    void setVideoMute(boolean mute);

    View getVideoView(Context context, FissionVideoOption option);

    void setDownloadListener(IFission.AppDownloadListener listener);

    void setNativeExpressListener(NativeExpressInteractionListener listener);

    View getExpressView(Context context);

    void destroy();

    interface NativeInteractionListener {
        void onShow();

        void onShowFailed(int code, String msg);

        void onClick(View view);

        void onCreativeClick(View view);
    }

    interface NativeExpressInteractionListener {
        void onShow();

        void onShowFailed(int code, String msg);

        void onClick(View view);

        void onCreativeClick(View view);

        void onClose();
    }

    interface ShakeListener {
        void onShake();
    }
}
