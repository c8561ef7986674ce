// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.param;

public enum BannerSize {
    BANNER_320x50,
    BANNER_320x100,
    BANNER_300x250,
    BANNER_468x60,
    BANNER_728x90
}
