package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

/**
 * Honor devices: the open device identifier service, served by Honor's id package.
 */
public class HonorOaidProvider extends HuaweiOaidProvider {

    /**
     * Same action and proxy as Huawei; only the package the intent is pinned to differs.
     */
    public HonorOaidProvider(Context context) {
        super(context, "com.hihonor.id");
    }

    @Override
    public String getProviderName() {
        return "Honor";
    }
}
