/*
 * Throttles bid-floor events for one ad state. Each applyBidFloor call parses the
 * "bid_floor_strategy" extra and keeps a sliding window of event times in state.bidFloorTimes.
 * Once the count inside the window reaches maxCount, it pushes state.blockedUntil forward by
 * lockMinutes and empties the history. If any of the three settings is zero, or the string cannot
 * be parsed, the whole check is off.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.record.AdState;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;

public class BidFloorStrategy {
    public static void applyBidFloor(AdStrategy config, AdState state) {
        String text = config.extras.getString("bid_floor_strategy");
        BidFloorConfig config2 = parseBidFloorStrategy(text);
        if (config2.maxCount != 0 && config2.windowMinutes != 0 && config2.lockMinutes != 0) {
            long now = System.currentTimeMillis();
            if (state.bidFloorTimes == null) {
                state.bidFloorTimes = new ArrayList<>();
            }
            ArrayList<Long> list = filterRecentTimes(state.bidFloorTimes, now - config2.windowMinutes * 60 * 1000L);
            // The current event counts toward the limit even though it is not stored. Example
            // "3;10;30": two stamps in the last 10 minutes give 2 + 1 >= 3, so blockedUntil
            // becomes at least now + 1,800,000 ms.
            if (list.size() + 1 >= config2.maxCount) {
                state.blockedUntil = Math.max(state.blockedUntil, config2.lockMinutes * 60 * 1000L + now);
                state.bidFloorTimes.clear();
            } else {
                list.add(now);
                // Replacing the list with the filtered copy drops stamps older than the window.
                state.bidFloorTimes = list;
            }
        }
    }

    /**
     * Keeps only stamps strictly newer than since, in a new list. A null list or a null element
     * throws, and the catch returns an empty list, so the history is lost.
     */
    public static ArrayList<Long> filterRecentTimes(ArrayList<Long> list, long since) {
        try {
            ArrayList<Long> list2 = new ArrayList<>();
            for (Long l : list) {
                if (l > since) {
                    list2.add(l);
                }
            }
            return list2;
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    // Expected format: "maxCount;windowMinutes;lockMinutes"
    public static BidFloorConfig parseBidFloorStrategy(String strategy) {
        if (StringUtils.isNotEmpty(strategy)) {
            try {
                String[] split = strategy.split(";");
                if (split.length == 3) {
                    BidFloorConfig config = new BidFloorConfig();
                    config.maxCount = Integer.parseInt(split[0]);
                    config.windowMinutes = Integer.parseInt(split[1]);
                    config.lockMinutes = Integer.parseInt(split[2]);
                    return config;
                }
            } catch (Throwable e) {
                Logger.warnWithStackStrict("Error", "parse string error", e);
            }
        }
        return new BidFloorConfig();
    }

    public static class BidFloorConfig {
        public int maxCount = 0;
        public int windowMinutes = 0;
        public int lockMinutes = 0;
    }
}
