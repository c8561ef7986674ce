// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

public interface IFissionWxMiniProgramListener {
    void onLaunchWechatMinProgram(String userName, String path, String extData);

    void onLaunchWxOpenBusinessView(String businessType, String extInfo);
}
