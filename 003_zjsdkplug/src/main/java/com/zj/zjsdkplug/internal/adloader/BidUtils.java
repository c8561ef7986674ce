package com.zj.zjsdkplug.internal.adloader;

import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.bid.BidResult;

/**
 * Turns an auction outcome into the loss notice a network's SDK takes.
 */
public class BidUtils {

    /**
     * Network 10's loss notice: the winner's price and network, and why this ad lost (2 when it
     * was outbid, code 102, else 3), as its older biddingFail call is told.
     */
    public static BidFailedReason toBidFailedReason(BidResult result) {
        BidFailedReason reason = new BidFailedReason();
        reason.winPrice = result.firstEcpm;
        reason.winAdnId = result.firstAdnId;
        reason.lossReason = result.resultCode == 102 ? 2 : 3;
        return reason;
    }
}
