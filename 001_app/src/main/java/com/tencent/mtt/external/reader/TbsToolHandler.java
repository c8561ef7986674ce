/*
 * Handles string-named actions whose parameters arrive as a JSON string and whose results go back
 * to a ValueCallback as JSON text. Providers are registered statically by id. The task actions
 * (progress, cancel, retry) share findTask, which finds the provider by "tbsReaderId" and the task
 * by "taskId", and reports an error JSON itself on failure. The other actions launch a URL or
 * forward beacon data to BeaconReporter. registerTool must run before task actions for that
 * provider can succeed.
 */
package com.tencent.mtt.external.reader;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.tencent.mtt.external.reader.internal.BeaconReporter;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.utils.AppUtils;
import com.tencent.mtt.external.reader.utils.QbLauncher;
import com.tencent.mtt.external.reader.utils.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TbsToolHandler {
    private static final String TAG = "TbsToolImpl";

    /**
     * The same five names that doAction branches on. isSupportedAction lets callers test an action
     * before calling it.
     */
    private static final Set<String> supportedActions = new HashSet<>();
    /**
     * Keyed by provider id. Registering an id again replaces the earlier provider.
     */
    private static final ConcurrentHashMap<String, ReaderProvider> tools = new ConcurrentHashMap<>();

    static {
        supportedActions.add("jumpToQb");
        supportedActions.add("cancelTask");
        supportedActions.add("getTaskProgress");
        supportedActions.add("retryTask");
        supportedActions.add("statBeaconReport");
    }

    /**
     * Despite the parameter name, the string is checked against the action names.
     */
    public static boolean isSupportedAction(String taskId) {
        return supportedActions.contains(taskId);
    }

    /**
     * Sends the task result's string form. A JSON parse error is logged and no value reaches the
     * callback.
     */
    private static void queryTaskProgress(String string, ValueCallback<String> callback) {
        try {
            //解析参数
            ReaderTask task = findTask(string, callback);
            if (task == null) {
                return;
            }

            String progressJSON = task.getResult().toString();
            //返回进度信息JSON
            callback.onReceiveValue(progressJSON);
        } catch (JSONException e) {
            Log.e(TAG, "[getTaskProgress]", e);
        }
    }

    /**
     * Fails in two steps, each answering the callback with an "errorMsg" JSON and returning null:
     * first an unknown provider id, then a null task for the id. Callers therefore just return on
     * null without writing their own error.
     */
    @Nullable
    private static ReaderTask findTask(String string, ValueCallback<String> callback) throws JSONException {
        //解析参数
        JSONObject params = new JSONObject(string);
        String readerId = params.optString("tbsReaderId");

        //查找工具
        ReaderProvider tool = tools.get(readerId);
        if (tool == null) {
            JSONObject resultObject = new JSONObject();
            resultObject.put("errorMsg", "tbsReaderId无效");
            callback.onReceiveValue(resultObject.toString());
            return null;
        }

        String taskId = params.optString("taskId");
        ReaderTask task = tool.createTask(taskId);
        if (task == null) {
            JSONObject resultObject = new JSONObject();
            resultObject.put("errorMsg", "taskId无效");
            callback.onReceiveValue(resultObject.toString());
            return null;
        }
        return task;
    }


    /**
     * Any exception, including malformed JSON, is printed and swallowed, and the method returns
     * true in every case.
     */
    private static boolean jumpToQb(String string, ValueCallback<String> callback) {
        try {
            JSONObject params = new JSONObject(string);
            String qbUrl = params.optString("qbUrl");
            String filePath = params.optString("filePath");
            String qbDownloadPageText = params.optString("qbDownloadPageText");
            String featureId = params.optString("featureId");
            String posId = params.optString("posId");
            String channelId = params.optString("channelId");
            String callFrom = params.optString("callFrom");
            String callerName = params.optString("callerName");

            String openName = qbDownloadPageText;

            // URLs with this prefix get fileUri, callFrom, callerName and fromWhere=5 appended and
            // are launched together with the file. Any other URL is launched as given.
            if (qbUrl.startsWith("qb://filesdk/reader")) {
                File file = new File(filePath);
                Uri fileUri = QbLauncher.getFileUri(AppUtils.getContext(), file);
                String qbReaderUrl = qbUrl;
                qbReaderUrl = UrlBuilder.append(qbReaderUrl, "fileUri=" + fileUri);
                qbReaderUrl = UrlBuilder.append(qbReaderUrl, "callFrom=" + callFrom);
                qbReaderUrl = UrlBuilder.append(qbReaderUrl, "callerName=" + callerName);
                qbReaderUrl = UrlBuilder.append(qbReaderUrl, "fromWhere=5");

                QbLauncher.launch(AppUtils.getContext (), file, featureId, openName, channelId, posId, qbReaderUrl);
            } else {
                QbLauncher.launch(AppUtils.getContext (), openName, channelId, posId, qbUrl);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }

    /**
     * 重试任务
     */
    private static void retryTask(String string, ValueCallback<String> callback) {
        try {
            //解析参数
            ReaderTask task = findTask(string, callback);
            if (task == null) {
                return;
            }
            // The reply carries an empty "errorMsg" and the task's isDone() value as "result".
            boolean result = task.isDone();
            JSONObject resultObject = new JSONObject();
            resultObject.put("errorMsg", "");
            resultObject.put("result", result);
            callback.onReceiveValue(resultObject.toString());
        } catch (JSONException e) {
            Log.e(TAG, "[retryTask]", e);
        }
    }

    public static void registerTool(ReaderProvider tool) {
        Logger.info(TAG, "registerTool: id=" + tool.getId());
        tools.put(tool.getId(), tool);
    }

    /**
     * Does nothing unless param is a String and callback a ValueCallback, even for
     * statBeaconReport, which never uses the callback. Unknown action names are ignored without a
     * reply.
     */
    public static void doAction(String action, Object param, Object callback) {
        String msg = "doAction action:" + action + " param:" + param;

        if (!(param instanceof String   && callback instanceof ValueCallback)) {
            return;
        }

        String string = (String) param;
        ValueCallback<String> valueCallback = (ValueCallback<String>) callback;
        if ("jumpToQb".equals(action)) {
            jumpToQb(string, valueCallback);
        } else if ("cancelTask".equals(action)) {
            //取消任务
            cancelTask(string, valueCallback);
        } else if ("getTaskProgress".equals(action)) {
            //查询任务进度
            queryTaskProgress(string, valueCallback);
        } else if ("retryTask".equals(action)) {
            //重试任务
            retryTask(string, valueCallback);
        } else if ("statBeaconReport".equals(action)) {
            reportBeacon(param);
        }
    }

    /**
     * 取消任务
     */
    private static void cancelTask(String string, ValueCallback<String> callback) {
        try {
            //解析参数
            ReaderTask task = findTask(string, callback);
            if (task == null) {
                return;
            }

            //取消任务
            task.cancel();
            //返回结果JSON
            JSONObject result = new JSONObject();
            result.put("errorMsg", "");
            result.put("result", true);
            callback.onReceiveValue(result.toString());
        } catch (JSONException e) {
            Log.e(TAG, "[cancelTask]", e);
        }
    }

    /**
     * Expects "action" and a "beaconData" value that is itself JSON text. For example,
     * {"action":"x","beaconData":"{\"k\":1}"} reports event x with k mapped to "1". A missing key
     * or bad JSON is printed and nothing is reported.
     */
    private static void reportBeacon(Object data) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(data));
            String eventName = jsonObject.getString("action");
            String paramString = jsonObject.getString("beaconData");
            JSONObject paramJsonObject = new JSONObject(paramString);
            HashMap<String, String> hashMap = jsonToMap(paramJsonObject);
            BeaconReporter.instance().report(eventName, hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each top-level value becomes its string form, so {"a":1,"b":true} gives a to "1" and b to
     * "true", and nested objects become their JSON text.
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> hashMap = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        String key;
        String value;
        while (keys.hasNext()) {
            key = keys.next();
            value = jsonObject.optString(key);
            hashMap.put(key, value);
        }
        return hashMap;
    }
}
