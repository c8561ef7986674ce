/*
 * Loads a single H5 ad for a placement and user and hands it to a ZJH5AdLoadListener. The base
 * class receives the user's ID, and createAdapter supplies a SourcedReporter keyed by posId as the
 * event listener, also kept in h5Holder. requestAd builds the H5 loader only for ad type 0,
 * passing the placement and user straight through.
 */
package com.zj.zjsdkplug.internal.adloader2;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdEventListener;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class H5AdLoader extends AdLoader {
    public AdRequestHandler.SourcedReporter h5Holder;
    public ZJH5AdLoadListener listener;
    public ZjUser user;

    public H5AdLoader(String posId, ZjUser user, ZJH5AdLoadListener listener) {
        // A null user is sent as an empty user ID rather than null.
        super(posId, 11, user != null ? user.userID : "", null);
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> ads) {
        if (listener != null) {
            // Only the first unit is checked, so the list must be non-empty.
            AdUnit adUnit = ads.get(0);
            if (adUnit != null && adUnit.listener instanceof ZJH5Ad) {
                listener.onAdLoaded((ZJH5Ad) adUnit.listener);
            } else {
                // the loaded ad is not an H5 ad
                listener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    @Override
    public AdEventListener createAdapter() {
        // Each call makes a new reporter and replaces the one held in h5Holder.
        h5Holder = new AdRequestHandler.SourcedReporter(posId);
        return h5Holder;
    }

    @Override
    public void release() {
        super.release();
        listener = null;
        // All three references are cleared after the base release, so later callbacks find no
        // listener and do nothing.
        h5Holder = null;
        user = null;
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        switch (strategy.adType) {
            case 0:
                return new com.zj.zjsdkplug.internal.h5ad.H5AdLoader(requestHandler, strategy, posId, user);
        }
        return null;
    }
}
