// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api.tube;

/** Settings of a short-drama page, set in a chain. */
public class KSTubeParam {
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
    public boolean showTitleBar = true;
    public String userId;
    public boolean disableUnLockTipDialog;
    public int unLockTipDialogCloseNextStep;
    public boolean disableAutoOpenPlayPage;
    public boolean disableShowTubePanelEntry;
    public int detailPageMode;
    public boolean hideDetailTitleBar;
    public boolean hideDetailBottomTitle;
    public boolean hideDetailBottomDesc;
    public boolean hideDetailPlaySeekbar;

    public static KSTubeParam obtain() {
        return new KSTubeParam();
    }

    public KSTubeParam setFreeEpisodeCount(int value) { freeEpisodeCount = value; return this; }

    public KSTubeParam setUnlockEpisodeCount(int value) { unlockEpisodeCount = value; return this; }

    public KSTubeParam setShowTitleBar(boolean value) { showTitleBar = value; return this; }

    public KSTubeParam setUserId(String value) { userId = value; return this; }

    public KSTubeParam setDisableUnLockTipDialog(boolean value) { disableUnLockTipDialog = value; return this; }

    public KSTubeParam setUnLockTipDialogCloseNextStep(int value) { unLockTipDialogCloseNextStep = value; return this; }

    public KSTubeParam setDisableAutoOpenPlayPage(boolean value) { disableAutoOpenPlayPage = value; return this; }

    public KSTubeParam setDisableShowTubePanelEntry(boolean value) { disableShowTubePanelEntry = value; return this; }

    public KSTubeParam setDetailPageMode(int value) { detailPageMode = value; return this; }

    public KSTubeParam setHideDetailTitleBar(boolean value) { hideDetailTitleBar = value; return this; }

    public KSTubeParam setHideDetailBottomTitle(boolean value) { hideDetailBottomTitle = value; return this; }

    public KSTubeParam setHideDetailBottomDesc(boolean value) { hideDetailBottomDesc = value; return this; }

    public KSTubeParam setHideDetailPlaySeekbar(boolean value) { hideDetailPlaySeekbar = value; return this; }
}
