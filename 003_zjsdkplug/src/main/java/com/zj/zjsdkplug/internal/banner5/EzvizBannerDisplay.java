/*
 * Wraps a loaded EzvizBannerAd as the item the loader hands on. It shows the banner into a
 * container, answers readiness and eCPM queries, and forwards bid win or loss results to the ad's
 * info object. showIntoContainer registers this object as the banner listener, so show-time
 * callbacks (show, click, close, type-1 errors) arrive here and become reports on the ad data,
 * while load-time callbacks stay with the loader. onDestroy releases the banner and nulls the
 * field; after that the null checks turn the other methods into no-ops.
 */
package com.zj.zjsdkplug.internal.banner5;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.banner.EzvizBannerAd;
import com.zj.ada.ys.biz.banner.EzvizBannerAdListener;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizBannerDisplay extends NativeExpressAdBase implements EzvizBannerAdListener {
    public static final String LOG_TAG = "-4381";
    public EzvizBannerAd bannerAd;

    /**
     * Copies the banner's buyer id into extraTag only when it is non-empty. Any throw from the SDK
     * is swallowed, so a failure there cannot stop construction.
     */
    public EzvizBannerDisplay(EzvizBannerAd bannerAd) {
        this.bannerAd = bannerAd;
        try {
            String buyerId = bannerAd.getBuyerId(null);
            if (StringUtils.isNotEmpty(buyerId)) {
                this.extraTag = buyerId;
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        // bannerAd is null after onDestroy, and the ad info may be absent; in either case the bid
        // outcome is dropped silently.
        if (this.bannerAd == null){
            return;
        }
        EzvizAdInfo info = this.bannerAd.getAdInfo();
        if (info == null){
            return;
        }
        if (isWin){
            info.notifyWin(BidUtils.getWinPrice(bidResult));
        }else {
            info.notifyLoss(BidUtils.getLossInfo(bidResult));
        }
    }

    @Override
    public int getEcpm2() {
        if (this.bannerAd != null) {
            try {
                EzvizAdInfo info = this.bannerAd.getAdInfo();
                if (info != null) {
                    // The SDK value is narrowed to int by the cast. An exception is logged and
                    // falls through to 0, as does a null banner or null info.
                    return (int) info.getECPM();
                }
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return this.bannerAd != null && this.bannerAd.isAdReady();
    }

    @Override
    public void onDestroy() {
        // super runs first. The SDK destroy is guarded so that a throw there still lets the field
        // be cleared, which makes isReady false and getEcpm2 0 afterwards.
        super.onDestroy();
        if (this.bannerAd != null) {
            try {
                this.bannerAd.destroy();
            } catch (Throwable e) {
            }
            this.bannerAd = null;
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // Rendering without a container is not supported here; the call only reports error 993011
        // on the ad data.
        this.getAdDataOrEmpty().onError(ErrorCodes.errorCode993011, "不支持render方法，请调用showNativeExpressAd方法展示");
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            // Taking over the listener before showAd routes the display-phase callbacks to this
            // object instead of the loader. Any failure is logged and reported with 993002.
            this.bannerAd.setBannerAdListener(this);
            this.bannerAd.showAd(container);
        }catch (Throwable e){
            Logger.errorWithStack(LOG_TAG,"showFullScreenAd error",e);
            ErrorReporter.reportError(e,"-4381_",this.getAdDataOrEmpty(),ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo ezvizAdInfo) {
        this.getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo ezvizAdInfo) {
        this.getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onAdError(@NonNull EzvizAdError ezvizAdError) {
        // Only error type 1 is handled here and the loader handles type 0, so each error is
        // reported in one place. It is reported both as a bid error and as an ad error.
        if (ezvizAdError.getErrorType() == 1){
            this.getAdDataOrEmpty().reportBidError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
            this.getAdDataOrEmpty().onError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo ezvizAdInfo) {
        this.getAdDataOrEmpty().reportClick();
    }


}
