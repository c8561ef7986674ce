/*
 * Lets a view's ratio mode and width-to-height ratio be set and read.
 */
package com.zj.zjsdkplug.internal.ratio;

public interface RatioView {
    void setRatio(@RatioMode int ratioMode, float aspectRatio);

    float getAspectRatio();

    @RatioMode
    int getRatioMode();
}
