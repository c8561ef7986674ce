package com.tencent.tbs.license;

/**
 * 鉴权结果回调
 */
public interface LicenseCallBack {

    /**
     * code is what LicenseSDK.authenticate returns when this is the first answer.
     */
    void onError(int code, String msg);

    void onSuccess();
}
