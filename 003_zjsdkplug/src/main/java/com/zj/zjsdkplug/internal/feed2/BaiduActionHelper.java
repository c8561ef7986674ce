package com.zj.zjsdkplug.internal.feed2;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * The app details the splash form of a Baidu feed ad hands its action button: the same holder as
 * {@link BaiduComplianceInfo}.
 */
public class BaiduActionHelper extends BaiduComplianceInfo {

    public BaiduActionHelper(NativeResponse response) {
        // Adds no fields or behaviour of its own.
        super(response);
    }
}
