package com.zj.zjsdkplug.internal.adloader;

import com.ipd.dsp.ad.DspNativeAd;
import com.zj.adlib.api.AFImage;
import com.zj.adlib.api.NativeAdData;
import com.zj.ads.core.nativead.JuTuiNativeAdData;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.List;

/**
 * Turns a channel's loaded ad into the auction's BidInfo: its title and first picture, as a native
 * (type 1) material.
 */
public class AdInfoConverter {

    public static BidInfo toBidInfo(NativeAdData data) {
        String url = null;
        List<AFImage> images = data.getImageList();
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            url = images.get(0).getImageUrl();
        }
        return new BidInfo(null, data.getTitle(), 1, url);
    }

    public static BidInfo convert(JuTuiNativeAdData data) {
        return new BidInfo(null, data.getTitle(), 1, data.getImgUrl());
    }

    public static BidInfo convert(IFissionNative data) {
        List<String> images = data.getImageList();
        return new BidInfo(null, data.getTitle(), 1, images != null && !images.isEmpty() ? images.get(0) : null);
    }

    public static BidInfo toBidInfo(DspNativeAd ad) {
        return new BidInfo(null, ad.getTitle(), 1, ad.getImage());
    }
}
