package com.zj.zjsdkplug.internal.jsbridge;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The action numbers a page may invoke through the bridge beyond suspend (-1) and resume (0):
 * 1 rewarded, 2 and 3 interstitial, 4 and 5 content, 6 H5, 7 mini program, 8 to 13 the float
 * ad and the retired kinds that answer with an event.
 */
public interface Actions {
    /**
     * Holds 1 to 13 only. Suspend (-1) and resume (0) are not members, so a check against this set
     * rejects them.
     */
    Set<Integer> SUPPORTED_ACTIONS = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13));
}
