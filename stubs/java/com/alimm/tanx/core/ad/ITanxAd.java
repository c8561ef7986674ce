// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

public interface ITanxAd {
    BidInfo getBidInfo();

    TanxBiddingInfo getBiddingInfo();

    void setBiddingResult(TanxBiddingInfo info);

    void destroy();
}
