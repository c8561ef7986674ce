package com.zj.zjsdkplug.internal.bid;

/**
 * Outcome of one auction as BidResolver builds it for the networks' win and loss notices: the
 * winner (first*) and runner-up (second*) price, network id and bid type (3 real-time, 1 fixed).
 */
public class BidResult {
    public String slotId;
    public BidInfo adInfo;
    public int resultCode;
    public int firstEcpm;
    /**
     * -1 means no network is known, the same value toAdnId gives for unmapped numbers.
     */
    public int firstAdnId = -1;
    public int firstBidType;
    public int secondEcpm;
    public int secondAdnId = -1;
    public int secondBidType;
    /**
     * The time this object was built, not the time of the auction.
     */
    public long timestamp = System.currentTimeMillis();

    public BidResult() {
    }

    /**
     * Host ad network numbers (as in ZjSdk.getPlats) to the plug-in's; -1 for others.
     */
    public static int toAdnId(int hostAdnId) {
        // Example: host 3 maps to 1 and host 5 to 3, while 4 and 6 keep their numbers.
        switch (hostAdnId) {
            case 1:
                return 2;
            case 2:
                return 10;
            case 3:
                return 1;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 6;
            default:
                return -1;
        }
    }
}
