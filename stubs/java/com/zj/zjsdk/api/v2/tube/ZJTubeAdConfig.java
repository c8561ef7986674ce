// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig (not served): the short-drama page settings the plug-in reads.
package com.zj.zjsdk.api.v2.tube;

public class ZJTubeAdConfig {
    public String userId;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
    public boolean isCustomUnlock;
    public boolean isDisableUnlockTipDialog;
    public boolean isDisableShowTubePanelEntry;
    public boolean isHideTitleBar;
    public boolean isHideDetailTitleBar;
    public boolean isHideDetailBottomTitle;
    public boolean isHideDetailBottomDesc;
    public boolean isHideDetailPlaySeekbar;
    public boolean isHideChangeBtn;
    public boolean isHideMoreBtn;
    public int pageStyle;
    public long topTubeId;
    public String profileName;
    public boolean isNewUser;
    public boolean isOnlyICPNumber;
}
