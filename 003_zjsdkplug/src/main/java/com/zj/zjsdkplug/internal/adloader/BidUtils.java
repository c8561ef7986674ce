package com.zj.zjsdkplug.internal.adloader;

import android.util.Pair;

import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.smartdigimkt.sdk.api.SDMAdConst;
import com.smartdigimkt.sdk.api.format.SDMLossInfo;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.ipd.dsp.api.BidFailedReason;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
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
        // Only code 102 counts as outbid. Every other result code is sent as 3.
        reason.lossReason = result.resultCode == 102 ? 2 : 3;
        return reason;
    }

    /**
     * Network 1's loss notice, as reportAdExposureFailed takes it: the loss status (2 when this ad
     * was outbid, code 102, else 3) and a reason holding the winner's price and network.
     */
    public static Pair<Integer, Object> createExposureFailure(BidResult result) {
        AdExposureFailedReason reason = new AdExposureFailedReason()
                .setWinEcpm(result.firstEcpm)
                .setAdnType(result.firstAdnId);
        // first is the loss status and second is the reason object.
        return new Pair<>(result.resultCode == 102 ? 2 : 3, reason);
    }

    /**
     * Network 2's win notice: this ad's price to settle and the best losing price.
     */
    public static Map<String, Object> buildWinInfo(BidResult result) {
        Map<String, Object> params = new HashMap<>();
        // Both prices are in the auction's unit, and nothing is converted.
        params.put("expectCostPrice", result.firstEcpm);
        params.put("highestLossPrice", result.secondEcpm);
        return params;
    }

    /**
     * Network 2's loss notice: the winner's price and network, and why this ad lost (1 when it
     * was outbid, code 102, else 10).
     */
    public static Map<String, Object> buildLossInfo(BidResult result) {
        Map<String, Object> params = new HashMap<>();
        params.put("winPrice", result.firstEcpm);
        params.put("lossReason", result.resultCode == 102 ? 1 : 10);
        // This network takes the network id as a string.
        params.put("adnId", String.valueOf(result.firstAdnId));
        return params;
    }

    /**
     * Network 4's win notice details: the runner-up's network and bid type.
     */
    public static LinkedHashMap<String, Object> buildWinParams(BidResult result) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // LinkedHashMap keeps the keys in insertion order, adn then bid_t.
        params.put("adn", result.secondAdnId);
        params.put("bid_t", result.secondBidType);
        return params;
    }

    /**
     * Network 4's loss notice: the winning price, with the winner's network and bid type.
     */
    public static Pair<Integer, LinkedHashMap<String, Object>> buildLossParams(BidResult result) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("adn", result.firstAdnId);
        params.put("bid_t", result.firstBidType);
        // first is the winning price, which AdErrorUtils.notifyLoss sends as "ecpm"; second holds
        // the winner's details.
        return new Pair<>(result.firstEcpm, params);
    }

    /**
     * Why the ad lost, as the auction recorded it.
     */
    public static int getLossCode(BidResult result) {
        return result.resultCode;
    }

    /**
     * Networks 36 and 38, and 27's SDM ads: the win notice, the price to settle at.
     */
    public static int getWinPrice(BidResult result) {
        // The winner settles at the runner-up's price, not at its own bid.
        return result.secondEcpm;
    }

    /**
     * Networks 36 and 38: the loss notice, the winning price.
     */
    public static int getLossInfo(BidResult result) {
        return result.firstEcpm;
    }

    /**
     * Network 35's loss notice: the winning price and why this ad lost.
     */
    public static AdBidLossReason toLossReason(BidResult result) {
        return new AdBidLossReason(result.firstEcpm, result.resultCode);
    }

    /**
     * Network 34's loss reason: outbid (code 102) or other.
     */
    public static Object toJuTuiLossReason(BidResult result) {
        return result.resultCode == 102 ? IJuTuiBiddingAdData.LOSS_REASON.LOW_PRICE : IJuTuiBiddingAdData.LOSS_REASON.OTHER;
    }

    /**
     * Network 24's loss notice: why this ad lost (1 when it was outbid, code 102, else 0) and the
     * winner's network.
     */
    public static Pair<String, String> getLossParams(BidResult result) {
        // Both values go out as strings: "1" or "0", and the network id.
        return new Pair<>(result.resultCode == 102 ? "1" : "0", String.valueOf(result.firstAdnId));
    }

    /**
     * Network 27's TopOn ads: the win notice, the price to settle at, in yuan (the ads price in
     * yuan, the auction in cents).
     */
    public static double winPrice(BidResult result) {
        // Dividing by 100.0 keeps the fraction. Example: 1234 cents gives 12.34 yuan, where
        // integer division would give 12.
        return result.secondEcpm / 100.0;
    }

    /**
     * Network 27's TopOn ads: the loss notice, why this ad lost (outbid, code 102, or other) and
     * the winning price in yuan.
     */
    public static Pair<IATAdxHandler.LOSS_REASON, Double> lossReasonAndPrice(BidResult result) {
        return new Pair<>(result.resultCode == 102 ? IATAdxHandler.LOSS_REASON.LOW_PRICE : IATAdxHandler.LOSS_REASON.OTHER,
                result.firstEcpm / 100.0);
    }

    /**
     * Network 27's SDM ads: the loss notice, the winning price in cents and why this ad lost.
     */
    public static Object createLossInfo(BidResult result) {
        // The price stays in cents and is marked with the cent currency, so it is not converted.
        return new SDMLossInfo(result.firstEcpm, SDMAdConst.CURRENCY.RMB_CENT, result.resultCode);
    }
}
