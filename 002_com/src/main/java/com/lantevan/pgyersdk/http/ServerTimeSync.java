/*
 * Handles the reply to a time request: it pulls a two-part timestamp from the response body with
 * the pattern held by the given UpdateManager and turns it into a clock offset for ServerClock. A
 * reply with no valid timestamp, or a failed request, only leads to logging and leaves the offset
 * unchanged.
 */
package com.lantevan.pgyersdk.http;

import android.text.TextUtils;
import android.util.Log;

import com.lantevan.pgyersdk.ServerClock;
import com.lantevan.pgyersdk.callback.CrashContext;
import com.lantevan.pgyersdk.utils.Logger;
import com.lantevan.pgyersdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerTimeSync implements CrashContext{

    public final UpdateManager updateManager;

    public ServerTimeSync(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(String result) {
        // Taken before any parsing, so the offset compares the moment the reply arrived with the
        // time the server reported.
        long localTime = System.currentTimeMillis();
        Log.d("PGY_PgyHttpRequest", "result===" + result);

        Pattern pattern = UpdateManager.getTimePattern(updateManager);
        Matcher matcher = pattern.matcher(result);

        String timeOfMin = null;
        String[] timeArray = null;
        boolean timeCondition = false;

        if (matcher.find()) {
            timeOfMin = matcher.group();
        }

        if (TextUtils.isEmpty(timeOfMin)) {
            timeCondition = false;
        } else {
            Logger.logInfo("时间--->>" + timeOfMin.length());
            // Exactly one space is required, so the split below yields two parts: a fractional
            // value first and whole seconds second.
            if (timeOfMin.contains(" ") && StringUtils.countOccurrences(timeOfMin, " ") == 1) {

                timeArray = timeOfMin.split(" ");
                String lastString = timeArray[1];
                Logger.logInfo("lastStr===22===", lastString);

                if (StringUtils.matchDouble(timeArray[0]) == null || StringUtils.matchLong(lastString) == null) {
                    timeCondition = false;
                } else {
                    timeCondition = true;
                }
            } else {
                timeCondition = false;
            }
        }

        if (timeCondition) {
            double ms = Double.valueOf(timeArray[0]);
            long fixedTime = Long.valueOf(timeArray[1]);
            Logger.log("PGY_PgyHttpRequest", "ms===" + ms + "second===" + fixedTime);
            // For "0.25 1700000000" this gives floor(1700000000.25 * 1000) = 1700000000250 ms.
            long serverTime = (long) Math.floor((fixedTime + ms) * 1000);

            Logger.log("PGY_PgyHttpRequest", "ServerTime===" + serverTime);
            Logger.log("PGY_PgyHttpRequest", "Mistiming===" + (localTime - serverTime));

            // A difference smaller than ServerClock.threshold in either direction counts as no
            // skew and stores 0. Otherwise the signed local-minus-server value is kept, which is
            // positive when the device clock runs ahead.
            ServerClock.setOffset(Math.abs(localTime - serverTime) < ServerClock.threshold ? 0 : localTime - serverTime);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.log("PGY_PgyHttpRequest", "show delog fail");
    }
}
