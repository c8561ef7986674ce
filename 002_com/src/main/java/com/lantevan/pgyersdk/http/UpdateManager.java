package com.lantevan.pgyersdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lantevan.pgyersdk.callback.CheckoutCallBack;
import com.lantevan.pgyersdk.callback.CheckoutVersionCallBack;
import com.lantevan.pgyersdk.common.Constants;

import com.dorromex.libs.net.Url;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Update checks: the form is posted to the app-check server (Constants.checkUrl; a
 * `bdgk.host.<host>` setting sends it to another server) and the user data sent with reports.
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();
    /** The server's time in a reply: "<fraction of a second> <seconds>". */
    private final Pattern timePattern = Pattern.compile("0\\.\\d+ \\d+");
    /**
     * Volatile: set on any thread and read when a check starts.
     */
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
        check(activity, (data, refusal) -> {
            // Success whenever no refusal came. Data may then be null.
            if (refusal == null) callBack.onSuccess(data); else callBack.onFail(refusal);
        });
    }

    public void checkout(Activity activity, CheckoutVersionCallBack callBack) {
        check(activity, (data, refusal) -> {
            if (refusal == null) callBack.onSuccess(data); else callBack.onFail(refusal);
        });
    }

    private interface Answer {
        void onAnswer(JSONObject data, String refusal);
    }

    /** Posts the check form on a worker thread; the reply's data, or its message when it refuses, on the main thread. */
    private void check(Activity activity, Answer answer) {
        // Read once before the thread starts, so a later setUserData does not change a check
        // already under way.
        String user = userData;
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                form.append("_api_key=").append(URLEncoder.encode(Constants.apiKey, "UTF-8"))
                        .append("&appKey=").append(URLEncoder.encode(activity.getPackageName(), "UTF-8"));
                // userData is left out of the form entirely when it is not set.
                if (user != null) form.append("&userData=").append(URLEncoder.encode(user, "UTF-8"));
                URL url = new URL(Constants.checkUrl);
                String server = Url.hostOverride(url.getHost());
                // The path and query of checkUrl are kept. Only the scheme, host and port come
                // from the override.
                if (server != null) url = new URL(new URL(server), url.getFile());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Connecting gives up after 6 s. The error then reaches the caller as onFail.
                conn.setConnectTimeout(6000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.toString().getBytes("UTF-8"));
                }
                StringBuilder text = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                    // readLine drops line breaks, which the JSON does not need.
                    for (String line; (line = in.readLine()) != null; ) text.append(line);
                }
                JSONObject reply = new JSONObject(text.toString());
                // A missing code reads as 0 and so counts as accepted. Any other code is a
                // refusal.
                String refusal = reply.optInt("code") == 0 ? null : reply.optString("message");
                post(() -> answer.onAnswer(reply.optJSONObject("data"), refusal));
            } catch (Exception e) {
                // Network, HTTP and JSON errors all land here. A null message arrives as the text
                // "null".
                post(() -> answer.onAnswer(null, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static void post(Runnable r) {
        // Answers run on the main thread, so callbacks may touch views.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
