/*
 * Turns an AdStrategy into a Dsp request object and reads shake settings from the same strategy
 * extras. createRequest builds any DspAdRequest subclass through its String constructor and then
 * applies optional extras. getShakeConfig returns a sensor type and power pair.
 */
package com.zj.zjsdkplug.internal.dsp;

import android.util.Pair;

import com.ipd.dsp.request.DspAdRequest;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.config3.AdExtras;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.lang.reflect.Constructor;

public class DspRequestFactory {

    /**
     * Returns null when the strategy or its extras are missing, when no position id is found, or
     * when the class has no public String constructor or it throws; callers must check for null.
     */
    public static <T extends DspAdRequest> T createRequest(AdStrategy strategy, String userId, Class<T> requestClass) {
        String posId = null;
        int bidFloor = 0;
        if (strategy != null) {
            AdExtras extras = strategy.extras;
            if (extras != null) {
                // pos_id wins, and the strategy placement is only its fallback.
                posId = extras.getString("pos_id", strategy.placement);
                bidFloor = strategy.extras.getBidFloor();
            }
        }

        T request = null;
        if (StringUtils.isNotEmpty(posId)) {
            try {
                Constructor<T> constructor = requestClass.getConstructor(String.class);
                request = constructor.newInstance(posId);
            } catch (Throwable e) {}

            if (request != null) {
                String appId = strategy.extras.getStringOrEmpty("app_id");
                if (StringUtils.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }

                if (StringUtils.isNotEmpty(userId)) {
                    request.setUserId(userId);
                }

                try {
                    // download_confirm defaults to 1, so confirmation is on unless the extras give
                    // another value; 0 or 2 both turn it off.
                    int downloadConfirm = strategy.extras.getInt("download_confirm", 1);
                    request.isDownloadConfirm(downloadConfirm == 1);
                } catch (Throwable e) {}
            }
        }

        // A bid floor of zero or less is never sent, leaving the SDK default.
        if (bidFloor > 0 && request != null) {
            try {
                request.setBidFloor(bidFloor);
            } catch (Throwable e) {}
        }

        return (T) request;
    }

    // Returns (sensor type, shake power); the power is clamped to the range of the sensor type.
    public static Pair<Integer, Integer> getShakeConfig(AdStrategy strategy) {
        // Traces: sensor_type 0 with shake_power 5 gives (0, 10), raised to the minimum;
        // sensor_type 1 with 200 gives (1, 180) and with no power set gives (1, 35); any other
        // type becomes -1, has no limits and keeps shake_power as given, defaulting to 0.
        int sensorType = -1;
        int shakePower = 15;
        int minPower = 0;

        int maxPower;
        if (strategy != null) {
            AdExtras extras = strategy.extras;
            if (extras != null) {
                sensorType = extras.getInt("sensor_type", 0);
                if (sensorType == 0) {
                    maxPower = 0;
                    minPower = 10;
                } else if (sensorType == 1) {
                    shakePower = 35;
                    maxPower = 180;
                    minPower = 25;
                } else {
                    sensorType = -1;
                    maxPower = 0;
                    shakePower = 0;
                }
                shakePower = strategy.extras.getInt("shake_power", shakePower);
                // A zero or negative power skips clamping and is returned as is.
                if (shakePower > 0) {
                    if (minPower > 0) {
                        shakePower = Math.max(minPower, shakePower);
                    }

                    if (maxPower > 0) {
                        shakePower = Math.min(maxPower, shakePower);
                    }
                }

                return new Pair(sensorType, shakePower);
            }
        }

        // Without a strategy or extras the pair is (0, 15).
        return new Pair(0, shakePower);
    }
}
