/*
 * Static helpers for the document reader component. They build view and share intents for a file,
 * choose channel numbers, feature numbers and toolbar JSON by file extension, set up full-screen
 * windows, resolve temp folders and migrate stored settings. All members are static; the feature
 * map and the provider-authority cache are filled on first use and then reused for the life of the
 * process. buildFileIntent, for example, gets the extension from getFileExt, the MIME type from
 * getMimeType and a content or file URI from getFileUri, then returns an Intent ready to launch.
 * parseFileParams rewrites a Bundle whose filePath may hold a JSON object with path, ext and token
 * fields.
 */
package com.tencent.tbs.ug.component.business.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.utils.FileUtils2;
import com.tencent.mtt.external.reader.utils.ReflectionUtils;
import com.tencent.tbs.reader.ServiceManager;
import com.tencent.tbs.reader.service.ITbsBaseTool;
import com.tencent.tbs.reader.tool.IFileOperator;
import com.tencent.tbs.license.utils.common.Base64Utils;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.ui.ToolBarSettingBuilder;
import com.tencent.tbs.ug.core.UgUtils;
import com.tencent.tbs.ug.core.ugfilereader.midpage.MidPageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 组件内部公共组件
 */
public class ComponentUtils {

    /**
     * logger tag
     */
    private static final String logTag = "ComponentUtils";

    /**
     * api 24 filereader provider
     */
    private static String[] fileProviderAuthorities;

    /**
     * 渠道号
     */
    private static String channelId = "";

    /**
     * 临时文件夹名
     */
    private static final String tempDirName = "TbsReaderTemp";

    /**
     * direct down url
     */
    public static final String directDownUrl = "https://appchannel.html5.qq.com/directdown?app=qqbrowser&channel=";

    public static final String fscSuffix = ".fsc";

    public static final String fstSuffix = ".fst";

    /**
     * 获取带渠道号的直接下载链接
     *
     * @return 直接下载链接
     */
    public static String buildDirectDownUrl(int featureId, String fileExt) {
        // getChannelIdForExt never returns an empty string, so the URL always ends with a channel
        // value. For example, featureId 3 with any extension appends the default.
        return directDownUrl + getChannelIdForExt(featureId, fileExt);
    }

    /**
     * 根据功能id和文件后缀获取渠道号，没有匹配时返回默认渠道号
     */
    private static String getChannelIdForExt(int featureId, String fileExt) {
        // The channel starts empty, so any feature and extension pair that no branch matches falls
        // through to the default at the end.
        String channel = "";
        Logger.log(logTag, "getChannelId: id:" + featureId + "ext: " + fileExt);
        // Each feature id accepts only the extensions listed for it, compared case-insensitively.
        // For example, featureId 1 with "XLSX" takes the second branch, while featureId 4 with
        // "pdf" matches nothing and gets the default.
        switch (featureId) {
            case 1:
                if ("doc".equalsIgnoreCase(fileExt) || "docx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121748";
                } else if ("xls".equalsIgnoreCase(fileExt) || "xlsx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121750";
                }
                break;
            case 4:
                if ("ppt".equalsIgnoreCase(fileExt) || "pptx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121752";
                }
                break;
            case 5:
                if ("pdf".equalsIgnoreCase(fileExt)) {
                    channel = "1100121755";
                }
                break;
            case 7:
                if ("pdf".equalsIgnoreCase(fileExt)) {
                    channel = "1100121754";
                }
                break;
            case 8:
                if ("doc".equalsIgnoreCase(fileExt) || "docx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121749";
                }
                break;
            case 9:
                if ("xls".equalsIgnoreCase(fileExt) || "xlsx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121751";
                } else if ("ppt".equalsIgnoreCase(fileExt) || "pptx".equalsIgnoreCase(fileExt)) {
                    channel = "1100121753";
                }
                break;
            case 10:
                if ("txt".equalsIgnoreCase(fileExt)) {
                    channel = "1100121756";
                }
                break;
            default:
                channel = "";
                break;
        }
        Logger.log(logTag, "getChannelId: channel" + channel);
        // An empty channel means no pair matched, including unknown feature ids, so the shared
        // default is returned instead.
        if (TextUtils.isEmpty(channel)) {
            return "11255";
        }
        return channel;
    }


    public static Intent getDocumentIntent(int featureId, Context context, DisplayConfig displayConfig) {
        // displayConfig is dereferenced at once, so it must be non-null.
        Logger.log(logTag,"getDocumentIntent: filePath:"+displayConfig.getFilePath()+"   fileExt:"+displayConfig.getFileExt());
        String filePath = displayConfig.getFilePath();
        String fileExt = displayConfig.getFileExt();
        Bundle reqParams = displayConfig.getReqParams(context);
        // -1 is the value getFeatureId returns on a miss, so unknown ids are not forwarded. A null
        // request bundle gets neither this key nor the return-mode key.
        if (reqParams != null && featureId != -1) {
            reqParams.putInt("REQ_FEATURE_ID", featureId);
        }

        // The return-mode flag is added only when that package is installed on the device.
        if (reqParams != null && UgUtils.isPkgInstalled("com.tencent.mtt")) {
            reqParams.putInt("READER_REQ_RETURN_MODE", 1);
        }

        HashMap<String, String> reportParams = new HashMap<String, String>();
        // The reported ChannelID is the host app's process name, not the channelId field.
        String channelID = context.getApplicationContext().getApplicationInfo().processName;
        reportParams.put("ChannelID", channelID);
        reportParams.put("PosID", Integer.toString(35));
        Intent intent = MidPageUtils.getDocumenyIntent(context, filePath, 0, fileExt, reportParams, reqParams);
        intent.putExtra("param_key_installed_close", true);

        // Path, extension and name are also put as top-level extras, alongside whatever the helper
        // packed into the intent.
        intent.putExtra("filePath", filePath);
        intent.putExtra("fileExt", fileExt);
        intent.putExtra("fileName", displayConfig.getFileName());
        return intent;
    }

    /**
     * 外部设置非空的渠道号
     *
     * @param newChannelId 渠道号
     */
    public static void setChannelId(String newChannelId) {
        // Null or empty input is ignored, so an earlier non-empty value is kept.
        if (!TextUtils.isEmpty(newChannelId)) {
            channelId = newChannelId;
        }
    }

    /**
     * 获取最新渠道号
     *
     * @return 渠道号
     */
    public static String getChannelId() {
        // 弃用已有渠道号
        if (!TextUtils.isEmpty("6000094"))
            return "6000094";

        return channelId;
    }


    /**
     * 判断大于某个版本
     *
     * @return 是否版本
     */
    public static boolean isVersionAtLeast(int version) {
        // getVersionCode yields "" when the field is missing or not a String. parseInt then
        // throws, which is caught, so the result is false. Example: "44200" against 44000 gives
        // true.
        String bugGVersion = getVersionCode();
        try {
            if (Integer.parseInt(bugGVersion) >= version) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode() {
        try {
            // Reads the static field of that class by name. Any failure, a null value or a
            // non-String value all end in "".
            Object object = ReflectionUtils.getStaticField("com.tencent.tbs.base.impl.BaseEntry", "versionCode");
            if (object != null) {
                return object instanceof String ? (String) object : "";
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 获取组件模块名
     */
    public static String getModuleName() {
        return "reader";
    }

    /**
     * 获取ext对应mimetype
     *
     * @return mimetype
     */
    public static String getCustomMimeType(String ext) {
        // Exact, case-sensitive match. Only these two extensions get a custom type;
        // buildFileIntent calls this only after the system map gave nothing.
        if ("chm".equals(ext)) {
            return "text/plain";
        } else if ("epub".equals(ext)) {
            return "application/epub";
        } else
            return "*/*";
    }

    /**
     * 计算filereader的key
     *
     * @param path 文件路径
     * @return key
     */
    public static String computeKey(String path) {
        return FileUtils2.getFileName(path);
    }

    /**
     * 判断sp文件是否存在
     *
     * @param spName sp名字
     * @return 是否存在
     */
    public static boolean sharedPrefsExists(Context context, String spName) {
        // Builds the path of the XML file behind a SharedPreferences name under the app's data dir
        // and checks it on disk, so existence is known without calling getSharedPreferences.
        File sharedPrefsFile = new File(context.getApplicationInfo().dataDir, "shared_prefs" + File.separator + spName
                + ".xml");
        return sharedPrefsFile.exists();
    }


    /**
     * 获取provider authority
     */
    private static String getProviderAuthority(Context context, String provider) {
        String pkgName = context.getPackageName();
        // The provider is looked up inside the caller's own package only.
        ComponentName componentName = new ComponentName(pkgName, provider);
        String authority;
        try {
            // getProviderInfo throws NameNotFoundException when the class is not declared as a
            // provider. The exception is caught and null is returned, which getFileProviderUri
            // then skips.
            ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(componentName, 0);
            if (providerInfo != null) {
                authority = providerInfo.authority;
                return authority;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取mime type
     *
     * @param ext         后缀名
     * @param defaultType 默认类型
     */
    public static String getMimeType(String ext, String defaultType) {
        String mimeType = null;
        // MimeTypeMap expects the extension without a dot, as getFileExt returns it. An empty
        // extension skips the lookup, and a null or empty lookup result falls back to defaultType.
        if (!TextUtils.isEmpty(ext)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        return defaultType;
    }

    /**
     * Gets the extension of a file name without the dot, like "png" or "jpg".
     *
     * @param name name
     * @return ext
     */
    public static String getFileExt(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String ext = "";
        // The last dot decides, so "archive.tar.gz" gives "gz". A trailing dot, as in "name.", or
        // no dot at all gives "".
        int lastDot = name.lastIndexOf('.');
        if (lastDot > -1 && lastDot < (name.length() - 1)) {
            ext = name.substring(lastDot + 1);
            // 原则上ext为文件名的后缀名，不可能包含'/'
            if (ext.indexOf(File.separatorChar) > -1) {
                ext = "";
            }
        }
        return ext;
    }

    /**
     * Maps store ids to feature ids. It is filled lazily by the first getFeatureId call.
     */
    static final HashMap<Integer, Integer> featureIdMap = new HashMap<Integer, Integer>();

    public static int getFeatureId(int storeId) {
        // The map is filled only while empty, so later calls reuse the same entries.
        if (featureIdMap.isEmpty()) {
            featureIdMap.put(1, 4020);
            featureIdMap.put(7, 5024);
            featureIdMap.put(4, 4012);
            featureIdMap.put(10, 4013);
            featureIdMap.put(8, 4022);
            featureIdMap.put(9, 4025);
            featureIdMap.put(5, 4023);
        }
        // Example: storeId 7 returns 5024, while storeId 2 is absent and returns -1.
        if (featureIdMap.containsKey(storeId)) {
            return featureIdMap.get(storeId);
        }
        return -1;
    }

    /**
     * 启动QB组件的Activity
     *
     * @param context 上下文
     * @param intent  跳转的意图
     */
    public static void startQbActivity(Context context, Intent intent) {
        Logger.log(logTag, "startQb: " + intent);
        // The platform needs NEW_TASK to start an activity from a non-Activity context. The flag
        // is added to the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static String getToolbarConfig(String ext) {
        String packageName = UgUtils.getPkgName();
        // Any other host package gets a disabled-toolbar JSON before the extension is checked, so
        // even an empty extension yields JSON there.
        if (!"com.tencent.mobileqq".equals(packageName)) {
            return new ToolBarSettingBuilder()
                    .setEnabled(false)
                    .toJson();
        }
        String json = "";
        int btnIconType= -1;
        // For the matching host, an empty or null extension returns "". This also keeps null out
        // of the string switch, which would throw.
        if (TextUtils.isEmpty(ext)) {
            return json;
        }
        // Two stages: the extension, matched case-sensitively, picks an icon type, and the icon
        // type then picks the builder id and buttons. Unlisted extensions get -1.
        switch (ext) {
            case "doc":
                btnIconType=1;
                break;
            case "docx":
                btnIconType=0;
                break;
            case "xls":
                btnIconType=3;
                break;
            case "xlsx":
                btnIconType=2;
                break;
            case "pdf":
                btnIconType=4;
                break;
            case "ppt":
                btnIconType=5;
                break;
            case "pptx":
                btnIconType=6;
                break;
            case "txt":
                btnIconType=7;
                break;
            default:
                btnIconType=-1;
                break;
        }

        // Buttons are added in display order. Example: "xlsx" gives type 2, then builder "20001"
        // with edit, format conversion and online edit. Type -1 leaves json as "".
        switch (btnIconType) {
            case 0:
                json = new ToolBarSettingBuilder("10001")
                        .addButton("编辑", 1)
                        .addButton("字体放大", 8)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 1:
                json = new ToolBarSettingBuilder("10000")
                        .addButton("编辑", 1)
                        .addButton("字体放大", 8)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 2:
                json = new ToolBarSettingBuilder("20001")
                        .addButton("编辑", 1)
                        .addButton("格式转换", 9)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 3:
                json = new ToolBarSettingBuilder("20000")
                        .addButton("编辑", 1)
                        .addButton("格式转换", 9)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 4:
                json = new ToolBarSettingBuilder("40000")
                        .addButton("全屏", 7)
                        .addButton("转为图片", 5)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 5:
                json = new ToolBarSettingBuilder("30000")
                        .addButton("全屏播放", 4)
                        .addButton("格式转换", 9)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 6:
                json = new ToolBarSettingBuilder("30001")
                        .addButton("全屏播放", 4)
                        .addButton("格式转换", 9)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            case 7:
                json = new ToolBarSettingBuilder("50000")
                        .addButton("小说模式", 10)
                        .addButton("在线编辑", 6)
                        .toJson();
                break;
            default:
                break;
        }
        return json;
    }


    /**
     * 更新window属性以全屏
     *
     * @param window       window
     * @param rootView     root view
     * @param displayConfig displayConfig
     */
    public static void setupFullScreenWindow(Window window, RelativeLayout rootView, DisplayConfig displayConfig) {
        // A null window makes this a no-op. On API 21 and above, rootView and displayConfig are
        // dereferenced, so they must be non-null there.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // A transparent background with dimming cleared and the focusable flag cleared lets the
        // window fill the screen without a dark scrim and still take input.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // API 21–22 can color the status bar, but lack the light-status-bar flag, which arrived in
        // API 23. The root view fits system windows so content stays below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 23) { // 5.0 - 5.1转换状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
            window.setStatusBarColor(displayConfig.getStatusBarColor());
        }
        if (Build.VERSION.SDK_INT >= 23) { // android M以上状态栏颜色文字icon改变
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setSystemUiVisibility replaces the whole visibility flag set, leaving only dark
            // status bar icons on a light bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
            window.setStatusBarColor(displayConfig.getStatusBarColor());
        }
        // Applies MATCH_PARENT again through setLayout after the flag changes above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel returns a CharSequence that is cast to String. Any exception,
            // such as the package not being installed, yields the fallback label.
            String name = (String) pm.getApplicationLabel(appInfo);
            return name;
        } catch (Exception e) {
            return "未知应用";
        }
    }

    /**
     * 获取专用intent
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param isShare  是否分享
     * @return 文件意图
     */
    public static Intent buildFileIntent(Context context, String filePath, boolean isShare) {
        // Returns null for an empty path or a file that does not exist, so callers must check for
        // null.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        Intent intent = new Intent();
        final String ext = getFileExt(filePath);
        String mimeType = getMimeType(ext, "*/*");
        // 对特殊格式文件，系统没有默认mimetype的，自定义一个
        if ("*/*".equals(mimeType)) {
            mimeType = getCustomMimeType(ext);
        }
        // getFileUri may add the read-grant flag to this same intent, which is why the intent
        // being returned is passed in.
        Uri contentUri = getFileUri(context, file, intent);
        // Sharing puts the URI in EXTRA_STREAM with a type. Viewing sets it as data, because
        // setType alone would clear the data.
        if (isShare) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, mimeType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    /**
     * 生成文件intent,适配7.0
     *
     * @param context 上下文
     * @param file    文件
     * @param intent  intent
     * @return uri
     */
    public static Uri getFileUri(Context context, File file, Intent intent) {
        boolean fileProvider7 = false;
        Uri contentUri = null;
        // From API 24 a content URI from a FileProvider is tried first. The read-grant flag is
        // added only when one was found, so the receiving app can open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                contentUri = getFileProviderUri(context, file);
                if (contentUri != null) {
                    fileProvider7 = true;
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Throwable e) {
                fileProvider7 = false;
            }
        }
        if (!fileProvider7) {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * 获取filereader的fileprovider uri
     *
     * @param context context
     * @param file    文件
     * @return uri
     */
    public static Uri getFileProviderUri(Context context, File file) {
        // A new array is allocated on each call, but it is used only while the cache is empty.
        String[] authorities = new String[3];
        // The cache is filled once, from the first context passed, and later calls reuse those
        // authorities even with another context.
        if (fileProviderAuthorities == null) {
            // 通过各种手段获取
            authorities[0] = context.getPackageName() + ".tbsfileprovider";
            authorities[1] = getProviderAuthority(context, "android.support.v4.content.FileProvider");
            authorities[2] = getProviderAuthority(context, "androidx.core.content.FileProvider");
            fileProviderAuthorities = authorities;
        }
        authorities = fileProviderAuthorities;
        for (String authority : authorities) {
            try {
                if (!TextUtils.isEmpty(authority)) {
                    // getUriForFile throws when the authority is unknown or its paths do not cover
                    // the file. The next entry is then tried, and null is returned if none
                    // succeed.
                    return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
                }
            } catch (Exception e) {
                // ignore it, try next authority
            }
        }
        return null;
    }


    /**
     * 对文件名称做适当截取，展示到ui上不要太长
     *
     * @param fileName 文件名
     * @param ext      文件格式
     * @return 空或新名字
     */
    public static String truncateFileName(String fileName, String ext) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(ext)) {
            return fileName;
        }
        // The extension is placed into a regex after an escaped dot. split drops trailing empty
        // strings, so ".docx" with "docx" gives length 0 and the original name is returned.
        String[] splitNames = fileName.split("\\." + ext);
        if (splitNames == null || splitNames.length == 0) {
            return fileName;
        }
        // Only the text before the first ".ext" is kept.
        String namePart = splitNames[0];
        String pathPart;
        // Names of up to 15 characters stay whole. Example: "annual_report_2020_final.docx" keeps
        // 14 characters and becomes "annual_report_...docx".
        if (namePart.length() > 15) {
            namePart = namePart.substring(0, 14) + "..";
        }
        pathPart = namePart + "." + ext;

        return pathPart;
    }

    /**
     * 获取阅读器临时文件夹路径，不存在时创建
     *
     * @param context 上下文
     * @return 临时文件夹路径，失败返回null
     */
    public static String getTempDirPath(Context context) {
        // The service lookup runs outside the try, so a failure there is not caught.
        IFileOperator fileOperator = ServiceManager.getService(ITbsBaseTool.class).getFileOperator();
        try {
            File baseDir = FileUtils2.getBaseDir(context);
            if (baseDir != null) {
                // mkdir creates only the last folder level, and its result is not checked.
                if (!baseDir.exists()) {
                    baseDir.mkdir();
                }
                // Returns the absolute path of the created or existing folder. Any exception, or a
                // null base dir, gives null.
                return fileOperator.createDir(baseDir, tempDirName).getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return null;
    }


    public static boolean isNotMobileQq(Context context) {
        // A substring check on the app's own package name, so any package containing that text
        // counts as a match.
        return !context.getApplicationInfo().packageName.contains("com.tencent.mobileqq");
    }

    public static void parseFileParams(Bundle params) {
        // params must be non-null; a missing or empty filePath leaves it untouched.
        final String filePath = params.getString("filePath");
        final String fileExt = params.getString("fileExt");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 试着解析json
        JSONObject json;
        try {
            // filePath may be JSON text. A plain path fails to parse, which leaves json null and
            // realPath as the raw value.
            json = new JSONObject(filePath);
        } catch (Exception e) {
            json = null;
            Logger.log("MINIQBfile", e.getMessage());
        }
        String realPath = filePath;
        String realExt = null;
        boolean shouldParse = false;
        if (json != null) {
            // 尝试获取ext
            if (!json.isNull("ext")) {
                realExt = json.optString("ext");
                if (!TextUtils.isEmpty(realExt)) {
                    // An ext value counts only when non-empty, but a path value counts even when
                    // empty.
                    shouldParse = true;
                }
            }

            // 尝试获取path
            if (!json.isNull("path")) {
                realPath = json.optString("path");
                shouldParse = true;
            }

            // 尝试获取token
            if (!json.isNull("token")) {
                String realToken = json.optString("token");
                Logger.log("", ":getFileToken 1: " + realToken);
                if (!TextUtils.isEmpty(realToken)) {
                    // A non-empty token is copied into the bundle under its own key.
                    params.putString("token", realToken);
                }
            }
        }

        // filePath is overwritten only when the JSON gave a usable ext or any path.
        if (shouldParse) {
            params.putString("filePath", realPath);
        }

        // 尝试计算ext,优先级为：json解析 > 手动传入 > 文件路径取后缀
        if (!TextUtils.isEmpty(realExt)) {
            params.putString("fileExt", realExt);
        } else if (TextUtils.isEmpty(fileExt)) {
            String extCompute = fileExt;
            // This uses the path parsed from JSON when present, otherwise the raw filePath.
            int lastDot = realPath.lastIndexOf('.');
            if (lastDot > -1 && lastDot < (realPath.length() - 1)) {
                extCompute = realPath.substring(lastDot + 1);

            }
            params.putString("fileExt", extCompute);
        }
    }

    /**
     * 迁移暂存密码
     *
     * @param targetPkgName   目标包名
     * @param destinationName 目的包名
     */
    public static void migrateSettings(Context context, final String targetPkgName, final String destinationName) {
        // Both prefs names are the given package name plus the same suffix.
        String targetSgPrefsName = targetPkgName + "_lc_settings";
        String destinationSgPrefsName = destinationName + "_lc_settings";

        // Runs only when the source exists and the destination does not. An existing destination
        // is never overwritten, and after the first commit later calls do nothing.
        if (ComponentUtils.sharedPrefsExists(context, targetSgPrefsName) && !ComponentUtils.sharedPrefsExists(context, destinationSgPrefsName)) {
            SharedPreferences targetSp = context.getSharedPreferences(targetSgPrefsName, Context.MODE_PRIVATE);
            // 是否真需要迁移，参考key：lck  aci
            if (targetSp.contains("lck") || targetSp.contains("aci")) {
                SharedPreferences destinationSp = context.getSharedPreferences(destinationSgPrefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = destinationSp.edit();
                // Only lck and aci are copied; every other key is dropped.
                for (Map.Entry<String, ?> entry : targetSp.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key.equals("lck")) {
                        // lck is turned into a string, converted to bytes in the platform default
                        // charset and Base64-encoded. aci is stored as plain text.
                        editor.putString(key, Base64Utils.encode(String.valueOf(value).getBytes()));
                    } else if (key.equals("aci")) {
                        editor.putString(key, String.valueOf(value));
                    }
                }
                // commit writes synchronously. The source prefs are left as they were.
                editor.commit();
            }
        }
    }

    /**
     * 判断组件化功能是否开启
     */
    public static boolean isEnabledFeature() {
        return false;
    }

    public static boolean isLegacyMode() {
        return false;
    }

}
