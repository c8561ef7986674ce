/*
 * Same shape as the finish check, but on state.loadCount and the "load_strategy" extra. Reaching
 * the limit extends state.blockedUntil by lockMinutes, zeroes loadCount and returns true.
 * ErrorStrategy's type-1 lock also zeroes loadCount.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.record.AdState;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

public class LoadStrategy {
    public static boolean applyLoadStrategy(AdStrategy config, AdState state) {
        String loadStrategy = config.extras.getString("load_strategy");
        LoadConfig loadConfig = parseLoadStrategy(loadStrategy);
        if (loadConfig.loadCount != 0 && loadConfig.lockMinutes != 0) {
            // Uses >=, so a count that has gone past the limit still locks. Example "5;30" with
            // loadCount 5 sets blockedUntil to at least now + 1,800,000 ms.
            if (state.loadCount >= loadConfig.loadCount) {
                state.blockedUntil = Math.max(state.blockedUntil, System.currentTimeMillis() + loadConfig.lockMinutes * 60 * 1000L);
                state.loadCount = 0;
                return true;
            }
        }
        return false;
    }

    // Expected format: "loadCount;lockMinutes"
    public static LoadConfig parseLoadStrategy(String strategy) {
        // A missing string, a wrong field count or a non-integer value returns zeros, which
        // disables the check.
        if (StringUtils.isNotEmpty(strategy)) {
            try {
                String[] split = strategy.split(";");
                if (split.length == 2) {
                    LoadConfig config = new LoadConfig();
                    config.loadCount = Integer.parseInt(split[0]);
                    config.lockMinutes = Integer.parseInt(split[1]);
                    return config;
                }
            } catch (Throwable e) {
                Logger.warnWithStackStrict("Error", "parse string error", e);
            }
        }
        return new LoadConfig();
    }

    public static class LoadConfig {
        public int loadCount = 0;
        public int lockMinutes = 0;
    }
}
