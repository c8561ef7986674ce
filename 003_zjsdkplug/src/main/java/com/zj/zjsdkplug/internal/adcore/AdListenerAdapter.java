/*
 * An AdUnit whose overrides do nothing, so it can stand wherever an AdUnit is expected without
 * reporting, rewarding or attaching any view. Every override is empty except getFloorPrice.
 */
package com.zj.zjsdkplug.internal.adcore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zj.zjsdkplug.internal.ad.AdUnit;

public class AdListenerAdapter extends AdUnit {

    @Override
    public void expose() {

    }

    @Override
    public void exposeBid(String price, int requestStatus, String extraStr) {

    }

    @Override
    public void reportClick() {

    }

    @Override
    public void reportStart() {

    }

    @Override
    public void reportEnd(boolean isFinish) {

    }

    @Override
    public void reportError() {

    }

    @Override
    public void reportBidError(int errorCode, String errorMsg) {

    }

    @Override
    public void reportRewardClose() {

    }

    @Override
    public void onReward(Bundle bundle) {

    }

    /**
     * The only override that returns a result: a fixed floor price of 0.
     */
    @Override
    public int getFloorPrice() {
        return 0;
    }

    @Override
    public void notifyReady(boolean report) {

    }

    /**
     * release and onError are no-ops as well, so teardown and errors leave no trace here.
     */
    @Override
    public void release() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void attachView(View view) {

    }
}
