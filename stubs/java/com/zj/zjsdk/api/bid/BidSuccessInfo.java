// Stand-in for the host ad SDK class com.zj.zjsdk.api.bid.BidSuccessInfo (not served): what the app tells a won ad about the runner-up.
package com.zj.zjsdk.api.bid;

public class BidSuccessInfo {
    private final int secondECPM;
    private final int secondAdnId;
    private final int secondType;

    public BidSuccessInfo(int secondECPM, int secondAdnId, int secondType) {
        this.secondECPM = secondECPM;
        this.secondAdnId = secondAdnId;
        this.secondType = secondType;
    }

    public int getSecondECPM() {
        return secondECPM;
    }

    public int getSecondAdnId() {
        return secondAdnId;
    }

    public int getSecondType() {
        return secondType;
    }
}
