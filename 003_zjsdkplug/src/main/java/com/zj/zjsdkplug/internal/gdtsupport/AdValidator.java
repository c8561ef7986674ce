/*
 * Static checks on Tencent ads after loading: whether a reward video or interstitial can still be
 * shown, plus a short error text for logs.
 */
package com.zj.zjsdkplug.internal.gdtsupport;

import android.os.SystemClock;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;

/**
 * 广告加载完毕，有效校验
 *
 */
public class AdValidator {

    /**
     * 广点通激励视频广告是否有效
     **/
    public static boolean isRewardValid(RewardVideoAD ad) {
        //并且验证是否过期
        boolean isValid = false;
        if (ad == null) {
            return false;
        }

        // An ad that has not been shown starts out valid, but this value only lasts if isValid()
        // below throws.
        if (!ad.hasShown()) {
            isValid = true;
        }
        try {
            isValid = ad.isValid();
        } catch (Throwable e) {
            try {
                //isValid() 不可用时，反射读取过期时间兼容处理
                Class clazz = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
                Method method = clazz.getMethod("getExpireTimestamp");
                Long getExpireTimestamp = (Long) method.invoke(ad);
                // A null stamp, or a clock within one second of the stamp (stamp 5000 counts as
                // expired from 4000), sets the result to false. Otherwise the hasShown result
                // stands.
                if (getExpireTimestamp == null || (SystemClock.elapsedRealtime() >= (getExpireTimestamp - 1000))) {
                    isValid = false;
                }
            } catch (Throwable ex) {
                //ignored
            }
        }

        return isValid;
    }

    /**
     * 广点通插屏广告是否有效
     */
    public static boolean isInterstitialValid(UnifiedInterstitialAD ad) {
        boolean isValid = true;
        //isValid() 异常时默认返回true
        try {
            // A null ad gives false. If isValid() throws, the default of true is kept.
            isValid = (ad != null) && ad.isValid();
        } catch (Throwable e) {
            //ignored
        }
        return isValid;
    }

    public static String describeError(AdError adError) {
        if (adError == null) {
            return "";
        } else {
            // Joins the code and the message with a pipe, so 4011 and timeout give 4011|timeout. A
            // null error gives an empty string.
            return adError.getErrorCode() + "|" + adError.getErrorMsg();
        }
    }
}
