package com.zj.zjsdkplug.internal.baidu;

import android.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Bid notices for network 4's ads (splash, full-screen, interstitial and rewarded ads are separate
 * SDK classes that share the biddingSuccess/biddingFail calls). A failed notice is handed back to
 * the caller instead of thrown.
 */
public class AdErrorUtils {

    /**
     * Tells the ad it won, with the price to settle at and the runner-up's details.
     */
    public static Throwable notifyWin(Object ad, int secondPrice, LinkedHashMap<String, Object> extras) {
        try {
            // The ad classes share the method names but no common type, so the call goes by
            // reflection. The parameter types must be exactly String and HashMap, and the price is
            // sent as a decimal string.
            ad.getClass().getMethod("biddingSuccess", String.class, HashMap.class)
                    .invoke(ad, String.valueOf(secondPrice), extras);
            return null;
        } catch (Throwable t) {
            // Any failure, including a missing method, is returned. A null return means the notice
            // was sent.
            return t;
        }
    }

    /**
     * Tells the ad it lost: winner is the winning price with the winner's details, reason the
     * loss code (its map, when given, is merged into the details).
     */
    public static Throwable notifyLoss(Object ad, Pair<Integer, LinkedHashMap<String, Object>> winner,
                                       Pair<Integer, HashMap<String, Object>> reason) {
        try {
            HashMap<String, Object> extras = new HashMap<>();
            if (winner.second != null) {
                extras.putAll(winner.second);
            }
            // Later puts win. "ecpm" replaces any such key in the winner's details, and the
            // reason's map overrides both. Example: winner {ecpm: 5}, first 900, gives ecpm 900.
            extras.put("ecpm", winner.first);
            if (reason.second != null) {
                extras.putAll(reason.second);
            }
            ad.getClass().getMethod("biddingFail", String.class, HashMap.class)
                    .invoke(ad, String.valueOf(reason.first), extras);
            return null;
        } catch (Throwable t) {
            return t;
        }
    }
}
