/*
 * Turns error reports into lockouts on an ad state by raising state.blockedUntil. errorType
 * selects the rule: types 6, 2, 3 and 4 use fixed durations. Types 1 and 5 count errors in a
 * sliding window sized by the "error_strategy" extra and lock once the count reaches its limit.
 * Type 1 also resets state.loadCount, which LoadStrategy compares against its own limit. Type 0
 * and unknown types leave the state unchanged.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.record.AdState;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;

public class ErrorStrategy {
    public static void applyErrorStrategy(AdStrategy config, AdState state, int errorType) {
        // Returning here also skips parsing the config for the no-error value.
        if (errorType == 0) {
            return;
        }
        String text = config.extras.getString("error_strategy");
        ErrorConfig cfg = parseErrorStrategy(text);
        long now = System.currentTimeMillis();
        // Every branch except case 3 goes through Math.max, so a longer lock already in place is
        // kept.
        switch (errorType) {
            case 6:
                state.blockedUntil = Math.max(state.blockedUntil, now + 5 * 60 * 1000);
                break;
            case 2:
                state.blockedUntil = Math.max(state.blockedUntil, now + 60 * 60 * 1000);
                break;
            case 3:
                // Unlike the other cases this overwrites blockedUntil, so it can shorten a longer
                // existing lock to exactly 24 hours.
                state.blockedUntil = now + 24 * 60 * 60 * 1000;
                break;
            case 1:
                // With no config, errorLimit defaults to 0 and this counting is off. Example
                // "3;5;10;...": two errors in the last 5 minutes give 2 + 1 >= 3, which locks for
                // 600,000 ms.
                if (cfg.errorLimit > 0) {
                    if (state.errorTimes == null) {
                        state.errorTimes = new ArrayList<>();
                    }
                    ArrayList<Long> list = filterRecentTimes(state.errorTimes, now - cfg.windowMinutes * 60 * 1000L);
                    if (list.size() + 1 >= cfg.errorLimit) {
                        state.blockedUntil = Math.max(state.blockedUntil, cfg.lockMinutes * 60 * 1000L + now);
                        state.errorTimes.clear();
                        // Clearing loadCount restarts the count that LoadStrategy compares with
                        // its limit.
                        state.loadCount = 0;
                    } else {
                        list.add(now);
                        state.errorTimes = list;
                    }
                }
                break;
            case 5:
                // Unlike errorLimit, secondaryLimit defaults to 5, with a 1-minute window and a
                // 1-minute lock, so this rule runs even when the extra is missing. Four errors in
                // the last 60,000 ms plus this one lock the state for 60,000 ms.
                if (cfg.secondaryLimit > 0) {
                    if (state.secondaryErrorTimes == null) {
                        state.secondaryErrorTimes = new ArrayList<>();
                    }
                    ArrayList<Long> list = filterRecentTimes(state.secondaryErrorTimes, now - cfg.secondaryWindowMinutes * 60 * 1000L);
                    if (list.size() + 1 >= cfg.secondaryLimit) {
                        state.blockedUntil = Math.max(state.blockedUntil, cfg.secondaryLockMinutes * 60 * 1000L + now);
                        state.secondaryErrorTimes.clear();
                    } else {
                        list.add(now);
                        state.secondaryErrorTimes = list;
                    }
                }
                break;
            case 4:
                if (state.shortErrorTimes == null) {
                    state.shortErrorTimes = new ArrayList<>();
                }
                // These stamps are not filtered by time here, so every third call locks. Sizes 0
                // and 1 each add a stamp; at size 2, 3 > 2 locks for two hours and clears the
                // list.
                if (state.shortErrorTimes.size() + 1 > 2) {
                    state.blockedUntil = Math.max(state.blockedUntil, now + 2 * 60 * 60 * 1000);
                    state.shortErrorTimes.clear();
                } else {
                    state.shortErrorTimes.add(now);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new list of stamps strictly after since. A null list or a null element ends in an
     * empty list.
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

    // Expected format: six ';'-separated integers, see ErrorConfig field order
    public static ErrorConfig parseErrorStrategy(String strategy) {
        // A wrong field count, or a non-integer field that makes parseInt throw, falls through to
        // the defaults. So a malformed string disables case 1 but leaves the secondary defaults
        // active.
        if (StringUtils.isNotEmpty(strategy)) {
            try {
                String[] split = strategy.split(";");
                if (split.length == 6) {
                    ErrorConfig config = new ErrorConfig();
                    config.errorLimit = Integer.parseInt(split[0]);
                    config.windowMinutes = Integer.parseInt(split[1]);
                    config.lockMinutes = Integer.parseInt(split[2]);
                    config.secondaryLimit = Integer.parseInt(split[3]);
                    config.secondaryWindowMinutes = Integer.parseInt(split[4]);
                    config.secondaryLockMinutes = Integer.parseInt(split[5]);
                    return config;
                }
            } catch (Throwable e) {
                Logger.warnWithStackStrict("Error", "parse string error", e);
            }
        }
        return new ErrorConfig();
    }

    public static class ErrorConfig {
        public int errorLimit = 0;
        public int windowMinutes = 0;
        public int lockMinutes = 0;
        public int secondaryLimit = 5;
        public int secondaryWindowMinutes = 1;
        public int secondaryLockMinutes = 1;
    }
}
