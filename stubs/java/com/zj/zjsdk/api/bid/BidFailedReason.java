// Stand-in for the host ad SDK class com.zj.zjsdk.api.bid.BidFailedReason (not served): what the app tells a lost ad about the winner.
package com.zj.zjsdk.api.bid;

public class BidFailedReason {
    private final int reasonCode;
    private final int firstECPM;
    private final int adnId;
    private final int bidType;
    private final long ts;
    private final String adUserName;
    private final String adTitle;
    private final int adnMaterialType;
    private final String adnMaterialUrl;

    public BidFailedReason(int reasonCode, int firstECPM, int adnId, int bidType, long ts, String adUserName,
                           String adTitle, int adnMaterialType, String adnMaterialUrl) {
        this.reasonCode = reasonCode;
        this.firstECPM = firstECPM;
        this.adnId = adnId;
        this.bidType = bidType;
        this.ts = ts;
        this.adUserName = adUserName;
        this.adTitle = adTitle;
        this.adnMaterialType = adnMaterialType;
        this.adnMaterialUrl = adnMaterialUrl;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public int getFirstECPM() {
        return firstECPM;
    }

    public int getAdnId() {
        return adnId;
    }

    public int getBidType() {
        return bidType;
    }

    public long getTs() {
        return ts;
    }

    public String getAdUserName() {
        return adUserName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdnMaterialType() {
        return adnMaterialType;
    }

    public String getAdnMaterialUrl() {
        return adnMaterialUrl;
    }
}
