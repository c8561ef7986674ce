/*
 * Computes an integer status for an ad unit and returns it, with a map of collected values, in a
 * Result. A reflective lookup and call supply a code. If reflection throws, a fallback status is
 * derived from the unit's price and floor price, the strategy's bidding fields or cached config
 * weights, gated by comparing a digest of a cached config field with a fixed string. A non-zero
 * code is then only logged, while a zero code replaces the status with the strategy's retry value.
 * The final status is written into the map under "status".
 */
package com.zj.zjsdkplug.internal.adloader;

import android.util.Log;

import com.zj.zjsdk.api.i.IObject;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.SdkException;
import com.zj.zjsdkplug.internal.log.Sha256Utils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatusQuery {
    public static IObject<Integer> query(AdUnit adUnit) {
        AdStrategy adStrategy = null;
        // code stays -1 when the NullPointerException branch runs, and i stays 0 unless a branch
        // assigns it; both defaults can reach the returned Result.
        int code = -1;
        int i = 0;
        HashMap hashMap = null;
        try {
            if (adUnit != null) {
                adStrategy = adUnit.config;
            }
            try {
                try {
                    // Without a unit the two-argument variant is looked up on this class.
                    Method method = adUnit == null ? StatusQuery.class.getMethod("", int.class, int.class) : adUnit.getClass().getMethod("", int.class);
                    hashMap = new HashMap();
                    if (adUnit != null) {
                        Object value = method.invoke(adUnit, new Object[]{1});
                        hashMap.put("key", value);
                        // A non-Integer result, null included, sets code to 0, which later lets
                        // the strategy's retry value overwrite the status.
                        if (value instanceof Integer) {
                            code = ((Integer) value).intValue();
                            hashMap.put("value", (Integer) value);
                        } else {
                            code = 0;
                        }
                    } else {
                        Object value = method.invoke(hashMap, new Object[]{1, -1});
                        hashMap.put("key_v2", value);
                        if (value instanceof Integer) {
                            code = ((Integer) value).intValue();
                            hashMap.put("value", (Integer) value);
                        } else {
                            code = 0;
                        }
                    }
                } catch (NoSuchMethodException e3) {
                    // -2 is non-zero, so this code is only logged afterwards; the status computed
                    // in this branch is what gets returned.
                    code = -2;
                    ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
                    AdConfig adConfig = configManager.getCachedEntry();
                    if (Sha256Utils.obfuscateString(String.valueOf(adConfig != null ? (Object) Integer.valueOf(adConfig.checkLevel) : "")).equals("")) {
                        try {
                            i = adUnit == null ? 0 : adUnit.getPrice();
                            AdConfig currentConfig = configManager.getCachedEntry();
                            int floorPrice = adUnit == null ? 0 : adUnit.getFloorPrice();
                            // A floor price of 0 falls back to the cached config weight, or to 100
                            // when no config is cached, and is used as a percentage.
                            if (floorPrice == 0) {
                                floorPrice = currentConfig != null ? currentConfig.weight : 100;
                            }
                            // Integer division truncates: price 250 with floor 80 gives 80*250/100
                            // = 200. -20 marks a failed computation and -21 a digest that did not
                            // match.
                            i = floorPrice * i / 100;
                        } catch (Exception e4) {
                            Logger.logThrowable(new SdkException(e4));
                            i = -20;
                        }
                    } else {
                        i = -21;
                    }
                } catch (SecurityException e5) {
                    code = -3;
                    ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
                    AdConfig adConfig = configManager.getCachedEntry();
                    if (Sha256Utils.sha256Hex(String.valueOf(adConfig != null ? adConfig.checkCode : "")).equals("")) {
                        try {
                            // Without a unit, the strategy's bid price (extras enabled) or retry
                            // value is scaled by 100 and then multiplied by config 4's weight as a
                            // percentage. For example, 300 with weight 50 gives 150, and a missing
                            // config 4 gives 0. A null strategy here is caught and sets the status
                            // to -30.
                            i = adUnit != null ? adUnit.getPrice() : (adStrategy.extras.isEnabled() ? adStrategy.bidPrice : adStrategy.bidRetry) * 100;
                            AdConfig weightConfig = configManager.getCache().getConfig(4);
                            i = i * (weightConfig != null ? weightConfig.weight : 0) / 100;
                        } catch (Exception e6) {
                            Logger.logThrowable(new SdkException(e6));
                            i = -30;
                        }
                    } else {
                        i = -31;
                    }
                    // The map is created only after getMethod returns, so it is null when the
                    // lookup itself threw.
                    if (hashMap != null) {
                        hashMap.put("", e5.getClass().getName());
                    }
                } catch (NullPointerException e) {
                    AdConfig adConfig = ConfigManager.ConfigInstanceHolder.INSTANCE.getCachedEntry();
                    // With no cached config, the string "1" is digested in place of the flag.
                    if (Sha256Utils.sha256Middle(String.valueOf(adConfig != null ? (Object) Integer.valueOf(adConfig.checkFlag) : "1")).equals("")) {
                        try {
                            if (adUnit != null && adStrategy.extras.isEnabled()) {
                                i = adStrategy.extras.getValue();
                            } else if (adStrategy != null) {
                                i = adStrategy.bidLevel * 100;
                            }
                        } catch (Exception e4) {
                            Logger.logThrowable(new SdkException(e4));
                            i = -10;
                        }
                    } else {
                        i = -11;
                        // Dropping the map means Result.getData returns a fresh empty map and no
                        // "status" entry is recorded.
                        hashMap = null;
                    }
                }
                // A non-zero code is reported through the logger instead of being returned.
                try {
                    if (code != 0) {
                        throw new SdkException(String.valueOf(code));
                    }
                    // Reached only when code is 0; a null strategy throws here, is logged by the
                    // handler below, and leaves i unchanged.
                    i = adStrategy.bidRetry;
                } catch (Throwable th) {
                    try {
                        Logger.logThrowable(th);
                    } catch (Exception e) {
                        Log.w("", e);
                    }
                }
            } catch (Throwable th) {
                Logger.logThrowable(th);
            }
        } catch (NullPointerException e52) {
            // Logs the message with the strategy's text appended, or "null" without a strategy; i
            // keeps the value it had when the exception escaped.
            Logger.logInfo("ZjSdk", Logger.formatMessage(StatusQuery.class.getSimpleName(), e52.getMessage() + (adStrategy != null ? adStrategy.toString() : null)));
        }
        if (hashMap != null) {
            hashMap.put("status", Integer.valueOf(i));
        }
        return new Result(i, hashMap);
    }

    /**
     * Pairs the status with the collected map; get returns the status boxed as an Integer.
     */
    public static class Result implements IObject<Integer> {
        public final HashMap<String, Object> data;
        public final int status;

        public Result(int i, HashMap<String, Object> hashMap) {
            this.status = i;
            this.data = hashMap;
        }

        @Override
        public Integer get() {
            return Integer.valueOf(this.status);
        }

        public HashMap<String, Object> getData() {
            // A null map yields a new empty map on each call; it is not stored in the field, so
            // entries added to it are lost.
            return this.data == null ? new HashMap() : this.data;
        }
    }
}
