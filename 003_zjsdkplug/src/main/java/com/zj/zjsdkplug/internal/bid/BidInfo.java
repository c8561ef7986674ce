package com.zj.zjsdkplug.internal.bid;

/**
 * What is told of an ad in an auction's outcome: its advertiser, title and material.
 */
public class BidInfo {
    public final String userName;
    public final String title;
    public final int materialType;
    public final String materialUrl;
    /**
     * This is not set by the constructor and starts at 0.
     */
    public int price;

    public BidInfo(String userName, String title, int materialType, String materialUrl) {
        this.userName = userName;
        this.title = title;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
    }
}
