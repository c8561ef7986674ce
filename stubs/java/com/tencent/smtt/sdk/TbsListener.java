// Stand-in for the X5 SDK's core download listener (com.tencent.smtt.sdk, in no part).
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
