/*
 * Static helpers for an in-app web page and its host Activity. They report page, task and count
 * events through EventReporter using small integer-keyed maps, route the URLs the page tries to
 * open, and start ad-load and download tasks. They also handle location permissions, the image
 * picker and APK installs. The class holds no mutable state, only the constants at the top. URL
 * routing hands http and https back to the WebView and sends other schemes to external apps
 * through ACTION_VIEW intents. Downloads run through downloadWithIpd, which calls installApk once
 * the file is written and reports only failures to the page's Callback.
 */
package com.zj.zjsdkplug.internal.webintent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.ipd.dsp.open.IPDOKDHelper;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.provider.ZjFileProvider;
import com.zj.zjsdkplug.internal.adload.AdLoadTask;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.launcher.EventReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WebIntentHelper {
    /**
     * Request codes passed to requestPermissions and startActivityForResult; the host Activity's
     * onRequestPermissionsResult and onActivityResult must compare against these same values to
     * pick out the results.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x9c43;
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 0x9c44;
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x9c45;

    public static final String WEB_VIEW_TAG = "ZJWebView";


    /**
     * 上报简单事件
     *
     * @param action 事件行为
     */
    public static void reportSimpleEvent(String action) {
        // Simple events pass 2 and no data map, while every other report method in this class
        // passes 3 together with a map.
        EventReporter.invokeCallback(action, 2, null);
    }

    /**
     * 上报计数事件
     *
     * @param action     事件行为
     * @param eventCount 计数
     */
    public static void reportCountEvent(String action, int eventCount) {
        // Puts 101 under key 51 and the given count under key 52, so a call with 5 sends {51=101,
        // 52=5}.
        HashMap<Integer, Object> data = new HashMap<>();
        data.put(51, 101);
        data.put(52, eventCount);
        EventReporter.invokeCallback(action, 3, data);
    }

    /**
     * 任务完成事件上报
     * <ul>
     * <li>类型：
     * <ul>
     * <li>joinLottery
     * <li>joinSurvey
     * <li>joinGuessingIdioms
     * <li>joinGame
     * <li>taskSignIn
     * <li>stay60s
     * <li>自定义:直接输入
     * </ul>
     * </ul>
     *
     * @param action   事件行为
     * @param taskName 任务名
     */
    public static void reportTaskEvent(String action, String taskName) {
        // A null or empty task name sends nothing.
        if (TextUtils.isEmpty(taskName)) return;
        HashMap<Integer, Object> data = new HashMap<>();
        int taskType;
        // For example, "joinGame" maps to 108; any name not listed, such as "shareApp", falls to
        // 110.
        switch (taskName) {
            case "joinLottery":
                taskType = 104;
                break;
            case "joinSurvey":
                taskType = 105;
                break;
            case "joinGuessingIdioms":
                taskType = 106;
                break;
            case "joinGame":
                taskType = 108;
                break;
            case "taskSignIn":
                taskType = 109;
                break;
            case "stay60s":
                taskType = 107;
                break;
            default:
                taskType = 110;
                break;
        }
        // 自定义任务额外上报任务名
        if (taskType == 110) {
            // Only the default case also sends the raw name under key 54, because 110 alone cannot
            // tell custom tasks apart.
            data.put(54, taskName);
        }
        data.put(51, taskType);
        EventReporter.invokeCallback(action, 3, data);
    }

    /**
     * 页面级别上报
     *
     * @param action     事件行为
     * @param pageStatus 页面状态
     */
    public static void reportPageEvent(String action, int pageStatus) {
        // Same layout as reportCountEvent, but with 102 under key 51 and the page status under key
        // 52.
        HashMap<Integer, Object> data = new HashMap<>();
        data.put(51, 102);
        data.put(52, pageStatus);
        EventReporter.invokeCallback(action, 3, data);
    }

    /**
     * 异常响应码上报
     *
     * @param action     事件行为
     * @param statusCode 错误码
     */
    public static void reportStatusCode(String action, int statusCode) {
        // Uses key 53 rather than 52 for the value, with 103 under key 51.
        HashMap<Integer, Object> data = new HashMap<>();
        data.put(51, 103);
        data.put(53, statusCode);
        EventReporter.invokeCallback(action, 3, data);
    }

    /**
     * 判断系统中是否安装了给定包名的应用
     *
     * @param activity    上下文环境
     * @param packageName 给定的包名称
     * @return true 安装，否则false
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request only basic package info, which is enough to test for presence.
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.v("ZjSdk", Logger.formatMessage("WakeApp", "NameNotFoundException error [" + packageName + "]"));
        }

        return null != packageInfo;
    }

    /**
     * 选择本地图片
     *
     * @param activity 上下文
     */
    public static void openImageChooser(Activity activity) {
        try {
            // GET_CONTENT with CATEGORY_OPENABLE limits the picker to images that can be opened as
            // a stream; the result returns to the Activity under IMAGE_CHOOSER_REQUEST_CODE.
            Intent filePathIntent = new Intent(Intent.ACTION_GET_CONTENT);
            filePathIntent.addCategory(Intent.CATEGORY_OPENABLE);
            filePathIntent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(filePathIntent, "Image Chooser"), IMAGE_CHOOSER_REQUEST_CODE);
        } catch (Throwable t) {
            Logger.errorWithStack(WEB_VIEW_TAG, "Image Chooser error", t);
        }
    }

    /**
     * @param activity 上下文
     * @param schema   params
     * @return false 交由WebView加载，否则true
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, String schema) {
        Logger.debug("ZjSdk", Logger.formatMessage(WEB_VIEW_TAG, "shouldOverrideUrlLoading: " + schema));

        // While the activity is finishing, nothing is launched and the final return true stops the
        // WebView from loading the URL.
        if (!activity.isFinishing()) {
            // The first two branches always return true, whether or not the external app launched;
            // on failure they show a dialog instead.
            if (schema.startsWith("alipays:") || schema.startsWith("alipay")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(schema));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to action, category
                    // and data alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                } catch (Throwable t) {
                    Logger.errorWithStack(WEB_VIEW_TAG, "open schema [" + schema + "] error", t);
                    new AlertDialog.Builder(activity).setMessage("未检测到支付宝客户端，请安装后重试")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The install button opens a web address decoded from a Base64
                                    // constant; flag 2 is Base64.NO_WRAP.
                                    Uri uri = Uri.parse(new String(Base64.decode("aHR0cHM6Ly9kLmFsaXBheS5jb20=", 2)));
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton("返回", null)
                            .show();
                }
                return true;
            } else if (schema.startsWith("weixin:")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(schema));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                } catch (Throwable t) {
                    Logger.errorWithStack(WEB_VIEW_TAG, "open schema [" + schema + "] error", t);
                    new AlertDialog.Builder(activity).setMessage("未检测到微信客户端，请安装后重试")
                            .setNegativeButton("返回", null).show();
                }
                return true;
            } else if (schema.startsWith("https://") || schema.startsWith("http://")) {
                return false;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(schema));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Other schemes launch only if some activity can handle them; otherwise the
                    // URL is silently consumed, because the method still returns true.
                    if (WebIntentHelper.canResolveIntent(activity, intent)) {
                        activity.startActivity(intent);
                    }
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                }
            }
        }

        return true;
    }

    /**
     * 使用浏览器打开地址
     *
     * @param activity 上下文
     * @param url      地址
     */
    public static void openBrowser(Activity activity, String url) {
        // Nothing happens unless StringUtils.isValid accepts the url; startActivity is not
        // wrapped, so a missing browser throws to the caller.
        if (StringUtils.isValid(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        }
    }

    /**
     * 下载应用,需要自行通过{@link #installApk(Context, String)}安装
     *
     * @param activityRef 上下文
     * @param appId       应用id
     * @param posId       广告位ID
     * @param cpmUrl      文件下载地址
     * @param callback    下载回调
     */
    public static void startDownloadWithCallback(SoftReference<Activity> activityRef, String appId, String posId, String cpmUrl, Callback callback) {
        // The trailing 1 is the only difference from startPlainDownload, which passes 2; the
        // callback is set before load so that events raised during loading reach it.
        AdLoadTask adLoadTask = new AdLoadTask(activityRef, appId, posId, cpmUrl, 1);
        adLoadTask.callback = callback;
        adLoadTask.load();
    }

    /**
     * 下载应用,需要自行通过{@link #installApk(Context, String)}安装
     *
     * @param activityRef 上下文
     * @param appId       应用id
     * @param posId       广告位ID
     * @param cpmUrl      文件下载地址
     * @param callback    下载回调
     */
    public static void startPlainDownload(SoftReference<Activity> activityRef, String appId, String posId, String cpmUrl, Callback callback) {
        AdLoadTask adLoadTask = new AdLoadTask(activityRef, appId, posId, cpmUrl, 2);
        adLoadTask.callback = callback;
        adLoadTask.load();
    }

    /**
     * 使用Webintent页面打开任务
     *
     * @param activityRef WebView启动上下文
     * @param appId       应用ID
     * @param posId       广告位ID
     * @param taskType    任务名称
     * @param callback    UI交互回调
     */
    public static void startSimpleTask(SoftReference<Activity> activityRef, String appId, String posId, String taskType, Callback callback) {
        // Builds its task exactly as startOpenTask does: the task type comes first, then appId and
        // posId.
        AdLoadTask adLoadTask = new AdLoadTask(activityRef, taskType, appId, posId);
        adLoadTask.callback = callback;
        adLoadTask.load();
    }

    /**
     * 打开一个普通网页
     *
     * @param activityRef 上下文
     * @param appId       应用ID
     * @param url         地址
     * @param callback    UI回调
     */
    /**
     * Loads the ad of the given type (a type name of AdConfigParser.parseAdType) for the given
     * position, as the page's JS bridge asks.
     */
    public static void loadAdByType(SoftReference<Activity> activityRef, String adType, String posId, Callback callback) {
        // Uses the fluent setCallback instead of assigning the field, with the same effect of
        // attaching the callback before load.
        new AdLoadTask(activityRef, adType, posId).setCallback(callback).load();
    }

    public static void startUrlTask(SoftReference<Activity> activityRef, String appId, String url, Callback callback) {
        // The url occupies the constructor slot that task methods use for the task type, and posId
        // is null.
        AdLoadTask adLoadTask = new AdLoadTask(activityRef, url, appId, null);
        adLoadTask.callback = callback;
        adLoadTask.load();
    }

    /**
     * 使用Webintent页面打开任务
     *
     * @param activityRef WebView启动上下文
     * @param appId       应用ID
     * @param posId       广告位ID
     * @param taskType    任务名称
     * @param callback    UI交互回调
     */
    public static void startOpenTask(SoftReference<Activity> activityRef, String appId, String posId, String taskType, Callback callback) {
        AdLoadTask adLoadTask = new AdLoadTask(activityRef, taskType, appId, posId);
        adLoadTask.callback = callback;
        adLoadTask.load();
    }

    /**
     * Hands a WebView download URL to an external app through a browsable VIEW intent, because the
     * page itself does not download it.
     */
    public static void onDownloadStart(Activity activity, String downloadStartUrl) {
        Logger.debug("ZjSdk", Logger.formatMessage(WEB_VIEW_TAG, "onDownloadStart:" + downloadStartUrl));

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(downloadStartUrl));
            intent.setComponent(null);
            intent.setSelector(null);

            if (WebIntentHelper.canResolveIntent(activity, intent)) {
                activity.startActivity(intent);
            } else {
                // When no app resolves, a toast is shown only if the activity is still alive;
                // runOnUiThread ensures the Toast is shown on the main thread.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "拉起第三方浏览器失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    /**
     * An empty array counts as fully granted and returns true.
     */
    public static boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when both location permissions are already granted, or below API 23 where they
     * are granted at install time. Returns false once a request has been sent; the answer arrives
     * later under PERMISSION_REQUEST_CODE.
     */
    @SuppressLint("NewApi")
    public static boolean requestLocationPermissions(Activity activity) {
        boolean permissionGranted = true;
        if (DeviceInfo.getSdkInt() >= 23) {
            List<String> aimPermissions = new ArrayList<>();
            // On API 23 and above a null or finishing activity throws instead of returning false.
            if (null == activity || activity.isFinishing()) {
                throw new NullPointerException("activity not available");
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                aimPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                aimPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Only missing permissions are requested; for example, if fine is denied and coarse is
            // granted, a one-element array is requested and the method returns false.
            if (!aimPermissions.isEmpty()) {
                permissionGranted = false;
                String[] aimAddedPermissions = new String[aimPermissions.size()];
                aimPermissions.toArray(aimAddedPermissions);
                activity.requestPermissions(aimAddedPermissions, PERMISSION_REQUEST_CODE);
            }
        }

        return permissionGranted;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the same set
            // that startActivity would consider for an implicit intent.
            List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = !resolvedInfoList.isEmpty();
            if (resolved) {
                Logger.debug("ZjSdk", Logger.formatMessage(WEB_VIEW_TAG, "intent [" + intent + "] matched: " + resolvedInfoList.size()));
            }
            return resolved;
        } catch (Throwable err) {
            return false;
        }
    }

    /**
     * 读取输入流内容
     *
     * @param stream 输入流
     * @return 内容，输入流为空时返回null
     */
    public static String readStream(InputStream stream) throws IOException {
        // The stream is read to its end but not closed here, so the caller keeps ownership. Bytes
        // are decoded with the platform default charset by ByteArrayOutputStream.toString.
        if (stream != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    return output.toString();
                }
                output.write(buffer, 0, read);
            }
        }
        return null;
    }

    public static void launchApp(Activity activity, String packageName, String className) {
        if (isAppInstalled(activity, packageName)) {
            // With no class name, the package's launcher intent is used, and nothing starts if it
            // has none. With a class name, an explicit ACTION_MAIN intent is sent, and a bad class
            // throws from startActivity.
            if (TextUtils.isEmpty(className)) {
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (null != intent) {
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName componentName = new ComponentName(packageName, className);
                intent.setComponent(componentName);
                activity.startActivity(intent);
            }
        }
    }

    public static String buildUserAgent(String originalUA) {
        // Returns only the SDK fragment, with a leading space and the given UA inside the
        // parentheses. For example, version "1.2.3", code 10 and UA "X" give " ZJSDK/1.2.3
        // (10;X)".
        return String.format(Locale.getDefault(), " ZJSDK/%s (%d;%s)", ZjSdk.getSdkVersion(null), AdContext.SDK_VERSION_CODE, originalUA);
    }

    public static void startApkDownload(Activity activity, String apkName, String cpmUrl, Callback callback) {
        downloadWithIpd(activity, apkName, cpmUrl, callback);
    }

    public static void downloadWithIpd(Activity activity, String apkName, String cpmUrl, Callback originalCallback) {
        // 未集成IPD下载SDK时直接返回
        try {
            // When the IPD download library is not on the classpath, this returns at once without
            // notifying the callback.
            Class.forName("com.ipd.dsp.open.IPDOKDHelper");
        } catch (ClassNotFoundException e) {
            return;
        }

        final String downloadPath = activity.getCacheDir() + File.separator + "ZJDownload";
        // Rejects names that would escape the download folder; a null name skips this check and is
        // passed straight to newTask.
        if (apkName != null && !isInsideFolder(downloadPath, apkName)) {
            Log.v("ZjSdk", Logger.formatMessage("ZJDownload", "invalid apk name:" + apkName));
            return;
        }
        IPDOKDHelper.newTask(cpmUrl, downloadPath, apkName, new IPDOKDHelper.DownloadListener() {
            @Override
            public void onStart() {
                Log.v("ZjSdk", Logger.formatMessage("ZJDownload", "onStart"));
            }

            @Override
            public void onProgress(int percent) {
                Log.v("ZjSdk", Logger.formatMessage("ZJDownload", "onProgress:" + percent));
            }

            @Override
            public void onSuccess() {
                Log.v("ZjSdk", Logger.formatMessage("ZJDownload", "onSuccess"));
                // On success the file is assumed to be at folder plus name and is handed to
                // installApk; the callback is not told about success.
                String apkPath = downloadPath + File.separator + apkName;
                WebIntentHelper.installApk(activity, apkPath);
            }

            @Override
            public void onFailure(String message) {
                Log.v("ZjSdk", Logger.formatMessage("ZJDownload", "onFailure:" + message));
                // Failure is the only event forwarded to the page, as "apkDownloadFailure" with
                // the library's message.
                originalCallback.onEvent("apkDownloadFailure", message);
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symlinks. For example, with folder .../cache/ZJDownload,
     * the name "../a.apk" resolves to .../cache/a.apk, which lacks the folder-plus-separator
     * prefix, so it returns false. An empty name resolves to the folder itself and is also
     * rejected.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 安装Apk
     *
     * @param context  应用上下文
     * @param filePath 文件路径
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        // ZjFileProvider supplies the Uri; a null result means the file could not be mapped, and
        // only a debug log follows.
        Uri uri = ZjFileProvider.getFileUri(context, file);
        if (uri != null) {
            Intent installApk = new Intent("android.intent.action.VIEW");
            // From API 24 the installer must be granted read access to the provider Uri; below
            // that the intent gets NEW_TASK instead.
            if (DeviceInfo.getSdkInt() >= 24) {
                installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            installApk.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                // A failed launch, for example when no installer handles the type, is logged and
                // ignored.
                context.startActivity(installApk);
            } catch (Throwable ignore) {
                Logger.logThrowable(ignore);
            }
        } else {
            Logger.debug("ZjSdk", Logger.formatMessage("install", "parse apk uri error"));
        }
    }
}
