/*
 * Keeps ad units from earlier bids, keyed by slot id, so a later request for the same slot can
 * reuse the ones still available.
 */
package com.zj.zjsdkplug.internal.bid;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BidCache {

    /**
     * Each put replaces any earlier list for that slot.
     */
    public static final HashMap<String, List<AdUnit>> pendingBids = new HashMap<String, List<AdUnit>>();

    @Nullable
    public static synchronized List<AdUnit> takeBids(String pos) {
        // Taking removes the slot's whole list, so units that are no longer available are
        // discarded. The result is null, not an empty list, when none remain.
        if (!pendingBids.isEmpty() && pendingBids.containsKey(pos)) {
            List<AdUnit> adUnits = pendingBids.remove(pos);
            if (adUnits != null && !adUnits.isEmpty()) {
                List<AdUnit> result = null;
                for (AdUnit source : adUnits) {
                    if (source.isAvailable()) {
                        if (result == null) {
                            result = new ArrayList<AdUnit>();
                        }
                        result.add(source);
                    }
                }
                return result;
            }
        }
        return null;
    }

    public static void putBids(String slotId, @Nullable List<AdUnit> adUnits) {
        // Empty slot ids and null lists are ignored.
        if (StringUtils.isNotEmpty(slotId) && adUnits != null) {
            pendingBids.put(slotId, adUnits);
        }
    }

}
