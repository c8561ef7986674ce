/*
 * Checks state.finishCount against the "finish_strategy" extra. When the count has reached the
 * limit, it extends state.blockedUntil by lockMinutes, resets the count and returns true so the
 * caller knows a lock was applied. The counter is only read and reset here.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.record.AdState;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

public class FinishStrategy {
    public static boolean applyFinishStrategy(AdStrategy config, AdState state) {
        String text = config.extras.getString("finish_strategy");
        FinishConfig config2 = parseFinishStrategy(text);
        // Either setting at zero disables the check and returns false; this includes the defaults
        // from a missing or malformed string. Example "3;10" with finishCount 3 locks for 600,000
        // ms.
        if (config2.finishCount != 0 && config2.lockMinutes != 0) {
            if (state.finishCount >= config2.finishCount) {
                state.blockedUntil = Math.max(state.blockedUntil, System.currentTimeMillis() + config2.lockMinutes * 60 * 1000L);
                state.finishCount = 0;
                return true;
            }
        }
        return false;
    }

    // Expected format: "finishCount;lockMinutes"
    public static FinishConfig parseFinishStrategy(String strategy) {
        if (StringUtils.isNotEmpty(strategy)) {
            try {
                String[] split = strategy.split(";");
                if (split.length == 2) {
                    FinishConfig config = new FinishConfig();
                    config.finishCount = Integer.parseInt(split[0]);
                    config.lockMinutes = Integer.parseInt(split[1]);
                    return config;
                }
            } catch (Throwable e) {
                Logger.warnWithStackStrict("Error", "parse string error", e);
            }
        }
        return new FinishConfig();
    }

    public static class FinishConfig {
        public int finishCount = 0;
        public int lockMinutes = 0;
    }
}
