package com.lantevan.pgyersdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lantevan.pgyersdk.callback.CheckoutCallBack;
import com.lantevan.pgyersdk.callback.CheckoutVersionCallBack;
import com.lantevan.pgyersdk.common.Constants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pgyerserver.PgyerCheckServer;

/**
 * Update checks against the app-check server (answered by its local stand-in, see
 * pgyerserver.PgyerCheckServer) and the user data sent with reports.
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();
    /** The server's time in a reply: "<fraction of a second> <seconds>". */
    private final Pattern timePattern = Pattern.compile("0\\.\\d+ \\d+");
    private volatile String userData;

    public static UpdateManager getInstance() {
        return instance;
    }

    public static Pattern getTimePattern(UpdateManager manager) {
        return manager.timePattern;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void checkout(Activity activity, CheckoutCallBack callBack) {
        String refusal = check(activity);
        if (refusal != null) post(() -> callBack.onFail(refusal));
    }

    public void checkout(Activity activity, CheckoutVersionCallBack callBack) {
        String refusal = check(activity);
        if (refusal != null) post(() -> callBack.onFail(refusal));
    }

    /** Asks the check server; its message when it refuses, null when it answers. */
    private String check(Activity activity) {
        Map<String, String> form = new HashMap<>();
        form.put("_api_key", Constants.apiKey);
        form.put("appKey", activity.getPackageName());
        if (userData != null) form.put("userData", userData);
        try {
            JSONObject reply = new JSONObject(PgyerCheckServer.check(form));
            return reply.optInt("code") == 0 ? null : reply.optString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
