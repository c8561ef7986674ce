// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

import android.view.View;
import android.view.ViewGroup;
import com.zj.adx.sdk.api.QlickAppInfo;
import com.zj.adx.sdk.api.QlickImage;
import com.zj.adx.sdk.api.QlickVideo;
import java.util.List;

/** One loaded native ad; the stand-in never hands one out (its loads find no ad). */
public interface QlickNativeAd {
    String getCreative_id();

    String getPrice();

    String getTitle();

    String getContent();

    String getButtonText();

    String getSource();

    int getImageMode();

    int getInteractionType();

    QlickImage getLogo();

    List<QlickImage> getImageList();

    List<QlickVideo> getVideoList();

    QlickAppInfo getAppInfo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setDownloadListener(QlickAppDownloadListener listener);

    void destroy();

    interface AdInteractionListener {
        void onAdShow(QlickNativeAd ad);

        void onAdClicked(View view, QlickNativeAd ad);
    }
}
