package com.tencent.tbs.license.utils;

/**
 * 证书组件日志：带产品名前缀写到使用方的 LogClient。
 */
public class LicenseLogger {

    private static final String TAG = "LicenseSDK";

    public LogClient logClient;

    public String prefix = "";

    public void init(String name, LogClient client) {
        prefix = "[" + name + "] ";
        logClient = client;
    }

    public void log(String message) {
        // Until init sets a client, messages are dropped.
        if (logClient != null) {
            logClient.i(TAG, prefix + message);
        }
    }
}
