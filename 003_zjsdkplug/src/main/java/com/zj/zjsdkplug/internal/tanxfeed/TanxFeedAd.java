/*
 * Wraps one Tanx feed express ad together with the loader that produced it. The ad's view is
 * fetched from the SDK on demand: showIntoContainer adds it straight into a container, while
 * renderAd hands it to the ad data. Both first register this object as the feed listener, whose
 * show, click, close and error callbacks are forwarded to the ad data. dispatchEvent writes the
 * auction outcome into the ad's bidding info and reports it through the shared loader. onDestroy
 * destroys the ad and drops both references.
 */
package com.zj.zjsdkplug.internal.tanxfeed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class TanxFeedAd extends NativeExpressAdBase implements ITanxFeedExpressAd.OnFeedAdListener {

    public static final String logCode = "-5221";
    public ITanxFeedExpressAd feedAd;
    public ITanxAdLoader adLoader;

    public TanxFeedAd(ITanxFeedExpressAd feedAd, ITanxAdLoader loader) {
        this.feedAd = feedAd;
        this.adLoader = loader;
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) throws Throwable {
        // Both the ad and its loader are needed, so nothing is sent after onDestroy or when the
        // loader was detached before this wrapper was made.
        if (feedAd == null || adLoader == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = feedAd.getBiddingInfo();
        // The price sent is bidResult.firstEcpm for both a win and a loss; exceptions here reach
        // the caller, since the method declares Throwable and catches nothing.
        tanxBiddingInfo.setWinPrice(bidResult.firstEcpm);
        tanxBiddingInfo.setBidResult(success);
        feedAd.setBiddingResult(tanxBiddingInfo);
        // The loader takes a list, so the single ad is wrapped in one; the result callback only
        // logs.
        List<ITanxFeedExpressAd> list = new ArrayList<>();
        list.add(feedAd);
        adLoader.biddingResult(list, new ITanxRequestLoader.OnBiddingListener<ITanxFeedExpressAd>() {
            @Override
            public void onResult(List<ITanxFeedExpressAd> items) {
                Logger.logChunked("ZjSdk", Logger.formatMessage(logCode, "onBiddingResult"));
            }
        });
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (feedAd != null) {
            try {
                // The bid price is narrowed to int by the cast; a null bid info or any other throw
                // leaves the value at 0.
                ecpm = (int) feedAd.getBidInfo().getBidPrice();
            } catch (Throwable th) {
                Logger.errorWithStack(logCode, "getECPM error", th);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Readiness here only means the ad has not been destroyed.
        return feedAd != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            feedAd.setOnFeedAdListener(this);
            // Without layout params the view is added with MATCH_PARENT width and WRAP_CONTENT
            // height, the -1 and -2 values.
            container.addView(feedAd.getAdView(activity), layoutParams == null ? new ViewGroup.LayoutParams(-1, -2) : layoutParams);
        } catch (Throwable th1) {
            Logger.errorWithStack(logCode, "getAdView error", th1);
            ErrorReporter.reportError(th1, logCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            feedAd.setOnFeedAdListener(this);
            getAdDataOrEmpty().attachView(feedAd.getAdView(activity));
        } catch (Throwable th1) {
            Logger.errorWithStack(logCode, "getAdView error", th1);
            ErrorReporter.reportError(th1, logCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdShow(ITanxAd iTanxAd) {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onClick(ITanxAd iTanxAd) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdClose(ITanxAd iTanxAd) {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onExposureCommitSuccess(ITanxAd iTanxAd) {

    }

    @Override
    public void onClickCommitSuccess(ITanxAd iTanxAd) {

    }

    /**
     * Feed errors arrive without a code, so they are reported as errorCode993006 with the SDK's
     * message.
     */
    @Override
    public void onError(String message) {
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            try {
                feedAd.destroy();
            } catch (Throwable unused) {
            }
            feedAd = null;
        }
        adLoader = null;
    }
}
