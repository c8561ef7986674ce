package com.zj.zjsdkplug.internal.chain;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * The replies of one round of requests (the head-bid list or one waterfall group). The round is
 * active until it is decided or closed; its mode (the group's show_genre, 3 for head bidding)
 * decides when: 1 on the first fill, 2 once every source listed before a fill has answered, any
 * other value once every source has answered. A timeout (reset) decides it with what has come.
 */
public class AdChain {
    public final List<String> ids;
    public final int mode;
    public final HashSet<String> pending;
    public final LinkedList<ChainItem> items = new LinkedList<>();
    public boolean active;

    public AdChain(List<String> ids, int mode) {
        // The ids are copied, so later changes to the caller's list leave the order alone. A
        // repeated id is awaited only once in pending.
        this.ids = new ArrayList<>(ids);
        this.mode = mode;
        this.pending = new HashSet<>(ids);
        // An empty list starts inactive because there is nothing to wait for.
        this.active = !pending.isEmpty();
    }

    /**
     * True when value reaches the threshold, e.g. a price at or above a floor.
     */
    public static boolean isValid(int threshold, int value) {
        return value >= threshold;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Takes a fill from a source still awaited; false when the round is no longer waiting for it.
     */
    public boolean tryExpose(AdStrategy strategy, List<AdUnit> ads, int priority) {
        // remove returns false for a source not listed or already answered. A second reply from
        // the same source is therefore refused.
        if (!active || !pending.remove(strategy.placement)) {
            return false;
        }
        // A null or empty ad list counts as an answer without a fill.
        if (ads != null && !ads.isEmpty()) {
            items.add(new ChainItem(strategy.placement, new ArrayList<>(ads), priority, mode,
                    strategy.extras.isHeadBidding()));
        }
        decide();
        return true;
    }

    /**
     * Takes a failure from a source still awaited.
     */
    public boolean tryConsume(String id) {
        if (!active || !pending.remove(id)) {
            return false;
        }
        decide();
        return true;
    }

    public final void decide() {
        // Once every source has answered, the round ends whatever its mode.
        if (pending.isEmpty()) {
            active = false;
        } else if (mode == 1) {
            // Mode 1 keeps waiting only while nothing has filled.
            active = items.isEmpty();
        } else if (mode == 2) {
            // The walk goes in list order. Example: with ids [a, b, c], a fill from b waits while
            // a is pending; once a fails, b's fill ends the round without waiting for c.
            for (String id : ids) {
                if (pending.contains(id)) {
                    return;
                }
                if (find(id) != null) {
                    active = false;
                    return;
                }
            }
        }
    }

    public final ChainItem find(String id) {
        for (ChainItem item : items) {
            // Each source has at most one item, since pending refuses repeats, so the first match
            // is the only one.
            if (item.key.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Timeout: stop waiting and keep what has come.
     */
    public void reset() {
        // The fills are kept so takeAll can still return them; close below drops them.
        pending.clear();
        active = false;
    }

    public void close() {
        pending.clear();
        items.clear();
        active = false;
    }

    /**
     * The fills, best first (list order in mode 2, otherwise highest price), and empties the round.
     */
    public LinkedList<ChainItem> takeAll() {
        LinkedList<ChainItem> list = new LinkedList<>(items);
        if (mode == 2) {
            Collections.sort(list, new Comparator<ChainItem>() {
                @Override
                public int compare(ChainItem a, ChainItem b) {
                    // Every item's key is in ids, so both indexes are small non-negative numbers
                    // and the difference cannot overflow.
                    return ids.indexOf(a.key) - ids.indexOf(b.key);
                }
            });
        } else {
            Collections.sort(list, new Comparator<ChainItem>() {
                @Override
                public int compare(ChainItem a, ChainItem b) {
                    // Highest price first. The sort is stable, so equal prices keep their arrival
                    // order.
                    return Integer.compare(b.priority, a.priority);
                }
            });
        }
        // Only the fills are emptied; pending and active are left as they are.
        items.clear();
        return list;
    }

    /**
     * One source's fill: its ads, their best price (priority), the round's mode, and whether it
     * bid in real time (pinned: it keeps its ads to hear the auction's outcome).
     */
    public static class ChainItem {
        public final String key;
        public final List<AdUnit> ads;
        public final int priority;
        public final int mode;
        public final boolean pinned;

        public ChainItem(String key, List<AdUnit> ads, int priority, int mode, boolean pinned) {
            this.key = key;
            this.ads = ads;
            this.priority = priority;
            this.mode = mode;
            this.pinned = pinned;
        }
    }
}
