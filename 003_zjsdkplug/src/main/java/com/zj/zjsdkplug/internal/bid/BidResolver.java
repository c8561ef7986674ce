/*
 * Builds the bid result that goes back to ad networks, choosing the first and runner-up bidders.
 * It draws on the unit being settled, any cached earlier bids, and the win or loss info the caller
 * received. Cached bids are ranked by price and only the highest one is considered.
 */
package com.zj.zjsdkplug.internal.bid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BidResolver {

    public static Comparator<AdUnit> ecpmComparator;

    /**
     * Created lazily on first use and then shared. It orders units by price, highest first.
     */
    public static Comparator<AdUnit> getEcpmComparator() {
        if (ecpmComparator == null) {
            ecpmComparator = new Comparator<AdUnit>() {
                @Override
                public int compare(AdUnit o1, AdUnit o2) {
                    return o2.getPrice() - o1.getPrice();
                }
            };
        }
        return ecpmComparator;
    }

    @NonNull
    public static BidResult buildBidResult(boolean adGet, @NonNull AdUnit ad,
                                           @Nullable List<AdUnit> cachedBids,
                                           @Nullable BidSuccessInfo bidSuccess,
                                           @Nullable BidFailedReason bidFailed) {
        BidResult result = new BidResult();
        result.slotId = ad.slotId;
        AdUnit cachedSource = null;
        if (cachedBids != null && !cachedBids.isEmpty()) {
            // Sorts the caller's list in place.
            Collections.sort(cachedBids, getEcpmComparator());
            cachedSource = cachedBids.get(0);
        }
        // In the win case the unit is first. The runner-up is either the best cached bid or the
        // reported second price capped at the unit's own price, whichever is higher.
        if (adGet) {
            result.adInfo = ad.getBidResult();
            result.resultCode = 102;
            result.firstEcpm = ad.getPrice();
            AdStrategy cfg = ad.config;
            result.firstAdnId = cfg.adType;
            result.firstBidType = cfg.extras.isHeadBidding() ? 3 : 1;
            int cachedEcpm = cachedSource != null ? cachedSource.getPrice() : 0;
            // Example: unit price 500, reported second price 300, best cached bid 350. currentEcpm
            // = min(500, 300) = 300, and since 350 >= 300 the cached unit becomes runner-up with
            // price 350 and its own adType. With no cache and no success info both values are 0,
            // so the cached branch wins with adn id -1 and bid type 3.
            final int currentEcpm = bidSuccess != null
                    ? Math.min(ad.getPrice(), bidSuccess.getSecondECPM()) : 0;
            // the best cached bid counts as runner-up when it is not below the reported second price
            final boolean cached2Hand = cachedEcpm >= currentEcpm;
            result.secondEcpm = cached2Hand ? cachedEcpm : currentEcpm;
            result.secondAdnId = (cached2Hand
                    ? (cachedSource != null ? cachedSource.config.adType : -1)
                    : (bidSuccess != null ? BidResult.toAdnId(bidSuccess.getSecondAdnId()) : -1));
            result.secondBidType = cached2Hand
                    ? (cachedSource == null || cachedSource.config.extras.isHeadBidding() ? 3 : 1)
                    : (bidSuccess != null ? bidSuccess.getSecondType() : 3);
        } else if (bidFailed != null && bidFailed.getFirstECPM() >= ad.getPrice()) {
            result.resultCode = bidFailed.getReasonCode();
            result.firstEcpm = bidFailed.getFirstECPM();
            result.firstAdnId = BidResult.toAdnId(bidFailed.getAdnId());
            result.firstBidType = bidFailed.getBidType();
            // Keeps the earlier of the reported timestamp and the one BidResult starts with.
            result.timestamp = Math.min(bidFailed.getTs(), result.timestamp);
            result.adInfo = new BidInfo(bidFailed.getAdUserName(), bidFailed.getAdTitle(),
                    bidFailed.getAdnMaterialType(), bidFailed.getAdnMaterialUrl());
        } else {
            // Without usable loss info, the first-bidder fields mirror the win case and no
            // runner-up is filled in.
            result.resultCode = 102;
            result.firstEcpm = ad.getPrice();
            AdStrategy cfg = ad.config;
            result.firstAdnId = cfg.adType;
            result.firstBidType = cfg.extras.isHeadBidding() ? 3 : 1;
            result.adInfo = ad.getBidResult();
        }
        return result;
    }

}
