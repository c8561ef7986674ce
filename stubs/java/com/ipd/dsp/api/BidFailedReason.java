// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): why an ad lost the auction, told back to the network.
package com.ipd.dsp.api;

public class BidFailedReason {
    /** Price of the winning ad. */
    public int winPrice;
    /** 1: lower price, 2: no show, 3: other. */
    public int lossReason;
    /** Network id of the winner. */
    public int winAdnId;
    /** 1 once the winner was shown. */
    public int exposureStatus;
    /** 1 once the winner was clicked. */
    public int clickStatus;
}
