package com.zj.zjsdkplug.internal.adloader;

import com.ipd.dsp.ad.DspNativeAd;
import com.zj.adlib.api.AFImage;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.natives.WindNativeAdData;
import com.zj.adlib.api.NativeAdData;
import com.zj.ads.core.nativead.JuTuiNativeAdData;
import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.model.PtgImageInfo;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.qumeng.advlib.core.IMultiAdObject;
import com.octopus.ad.NativeAdResponse;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.NativeWMResponse;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.List;

/**
 * Turns a channel's loaded ad into the auction's BidInfo: its title and first picture, as a native
 * (type 1) material.
 */
public class AdInfoConverter {

    /**
     * The data must not be null because it is read directly. A null or empty image list, or a null
     * first entry, gives a null URL.
     */
    public static BidInfo toBidInfo(NativeAdData data) {
        String url = null;
        List<AFImage> images = data.getImageList();
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            url = images.get(0).getImageUrl();
        }
        // Every converter sends no advertiser and material type 1. The price is not set here and
        // stays 0 until the caller assigns it.
        return new BidInfo(null, data.getTitle(), 1, url);
    }

    public static BidInfo convert(NativeAdvertData data) {
        String url = null;
        List<PtgImageInfo> images = data.getImageList();
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            url = images.get(0).getImageUrl();
        }
        return new BidInfo(null, data.getTitle(), 1, url);
    }

    public static BidInfo convert(RecyclerAdData data) {
        String[] images = data.getImgUrls();
        // The first image wins; a null or empty array gives no URL.
        return new BidInfo(null, data.getTitle(), 1, images != null && images.length > 0 ? images[0] : null);
    }

    public static BidInfo convert(IMultiAdObject data) {
        List<String> images = data.getImageUrls();
        return new BidInfo(null, data.getTitle(), 1, images != null && !images.isEmpty() ? images.get(0) : null);
    }

    public static BidInfo convert(NativeWMResponse response) {
        AdBaseInfo info = response.getBaseInfo();
        String url = info.getImageUrl();
        List<String> images = info.getImageUrls();
        // The single image URL is preferred, and an empty string counts as missing. Example: ""
        // with list [u1, u2] gives u1.
        if ((url == null || url.isEmpty()) && images != null && !images.isEmpty()) {
            url = images.get(0);
        }
        return new BidInfo(null, info.getTitle(), 1, url);
    }

    public static BidInfo convert(NativeAdResponse response) {
        // The SDKs below give one image URL, which is passed on as is and may be null.
        return new BidInfo(null, response.getTitle(), 1, response.getImageUrl());
    }

    public static BidInfo convert(com.zj.zjdsp.ad.NativeAdResponse response) {
        return new BidInfo(null, response.getTitle(), 1, response.getImageUrl());
    }

    public static BidInfo convert(com.baidu.mobads.sdk.api.XAdNativeResponse response) {
        return new BidInfo(null, response.getTitle(), 1, response.getImageUrl());
    }

    public static BidInfo convert(cn.jy.ad.sdk.jyapi.JyFeed feed) {
        return new BidInfo(null, feed.getTitle(), 1, feed.getImageUrl());
    }

    public static BidInfo convert(JuTuiNativeAdData data) {
        return new BidInfo(null, data.getTitle(), 1, data.getImgUrl());
    }

    public static BidInfo convert(IFissionNative data) {
        List<String> images = data.getImageList();
        return new BidInfo(null, data.getTitle(), 1, images != null && !images.isEmpty() ? images.get(0) : null);
    }

    public static BidInfo convert(WindNativeAdData data) {
        List<SigImage> images = data.getImageList();
        return new BidInfo(null, data.getTitle(), 1, images != null && !images.isEmpty() && images.get(0) != null ? images.get(0).getImageUrl() : null);
    }

    public static BidInfo convert(NativeUnifiedADData data) {
        return new BidInfo(null, data.getTitle(), 1, data.getImgUrl());
    }

    public static BidInfo convert(KsNativeAd data) {
        List<KsImage> images = data.getImageList();
        // For this SDK the product name is used as the title.
        return new BidInfo(null, data.getProductName(), 1, images != null && !images.isEmpty() && images.get(0) != null ? images.get(0).getImageUrl() : null);
    }

    public static BidInfo convert(TTFeedAd data) {
        List<TTImage> images = data.getImageList();
        return new BidInfo(null, data.getTitle(), 1, images != null && !images.isEmpty() && images.get(0) != null ? images.get(0).getImageUrl() : null);
    }

    public static BidInfo toBidInfo(DspNativeAd ad) {
        return new BidInfo(null, ad.getTitle(), 1, ad.getImage());
    }
}
