/*
 * Copies app compliance details from a GDT NativeUnifiedADAppMiitInfo into the SDK's
 * ZJNativeAd.ComplianceInfo fields, and fetches the app's permission list when asked. The
 * constructor reads each field in its own try block, so a getter that throws leaves only that
 * field unset. getAppPermissions downloads the JSON at permissionsUrl on a new thread, turns it
 * into Permission objects with parsePermissionList, and posts the list to the callback on the main
 * looper. permissionsUrl is set only by the constructor, and an empty value makes
 * getAppPermissions answer null at once without touching the network.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ComplianceInfoAdapter extends ZJNativeAd.ComplianceInfo {
    public String permissionsUrl;

    public ComplianceInfoAdapter(NativeUnifiedADAppMiitInfo appMiitInfo) {
        try {
            super.appName = appMiitInfo.getAppName();
        } catch (Throwable ignore) {
        }
        try {
            super.appVersion = appMiitInfo.getVersionName();
        } catch (Throwable ignore) {
        }
        // The package name is not read from the info object and is always left empty.
        super.appPackageName = "";
        try {
            super.appDeveloperName = appMiitInfo.getAuthorName();
        } catch (Throwable ignore) {
        }
        try {
            super.appPrivacyUrl = appMiitInfo.getPrivacyAgreement();
        } catch (Throwable ignore) {
        }
        try {
            super.appFunctionDescUrl = appMiitInfo.getDescriptionUrl();
        } catch (Throwable ignore) {
        }
        try {
            super.packageSizeBytes = appMiitInfo.getPackageSizeBytes();
        } catch (Throwable ignore) {
        }
        try {
            super.icpNumber = appMiitInfo.getIcpNumber();
        } catch (Throwable ignore) {
        }
        try {
            // The raw permissions URL goes into permissionsUrl, not appPermissionsUrl, which is
            // blanked just below; getAppPermissions is the only reader of it.
            permissionsUrl = appMiitInfo.getPermissionsUrl();
        } catch (Throwable ignore) {
        }
        super.appPermissionsUrl = "";
        try {
            super.suitableAge = appMiitInfo.getSuitableAge();
        } catch (Throwable ignore) {
        }
        try {
            super.icpInfoUrl = appMiitInfo.getIcpInfoUrl();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Raw-typed entry point that returns exactly what parsePermissionList returns.
     */
    public static List parsePermissions(String json) {
        return parsePermissionList(json);
    }

    /**
     * Expects a JSON object whose keys are permission names, each mapping to an object with desc,
     * title and level; e.g. {"CAMERA":{"title":"t","level":2}} gives one Permission with key
     * CAMERA, empty desc, title t and level 2. Malformed input stops the loop and returns whatever
     * was collected before it, possibly an empty list, never null.
     */
    public static List<Permission> parsePermissionList(String json) {
        List<Permission> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> iterator = root.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject itemJsonObject = root.getJSONObject(key);
                list.add(new Permission(
                        key,
                        itemJsonObject.optString("desc", ""),
                        itemJsonObject.optString("title", ""),
                        itemJsonObject.optInt("level", 0)));
            }
        } catch (Throwable ignore) {
        }
        return list;
    }

    @Override
    public void getAppPermissions(final PermissionsCallback callback) {
        // A null or empty URL answers on the calling thread with null and starts no thread.
        if (TextUtils.isEmpty(permissionsUrl)) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader reader = null;
                BufferedReader bufferedReader = null;
                try {
                    reader = openStream();
                    bufferedReader = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so the body is joined into one string; JSON
                    // parsing does not need them.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    bufferedReader.close();
                    reader.close();
                    final List list = parsePermissionList(builder.toString());
                    // The parsed list is posted to the main looper so the callback runs on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(list);
                        }
                    });
                } catch (Throwable e) {
                    Log.w("ZjSdk", e);
                    callback.callback(null);
                }
            }

            // Plain GET with 5-second connect and read timeouts; a timeout or an HTTP error status
            // surfaces as an IOException caught in run.
            InputStreamReader openStream() throws IOException {
                URL url = new URL(permissionsUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(5000);
                urlConnection.setConnectTimeout(5000);
                urlConnection.connect();
                return new InputStreamReader(urlConnection.getInputStream());
            }
        }).start();
    }
}
