package com.tencent.mtt.external.reader.internal;

import com.tencent.mtt.external.reader.log.Logger;

import java.util.Map;

/**
 * Statistics events of the component; without a statistics service they go to the log.
 */
public final class BeaconReporter {

    private static final BeaconReporter instance = new BeaconReporter();

    public static BeaconReporter instance() {
        return instance;
    }

    public void report(String eventName, Map<String, String> params) {
        // Only logs. A null map prints as "null".
        Logger.info("BeaconReporter", eventName + " " + params);
    }
}
