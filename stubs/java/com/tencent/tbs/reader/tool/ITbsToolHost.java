// Stand-in for the reader host SDK's tool host (in no part): key-value store, crash fields and host pages the component may use.
package com.tencent.tbs.reader.tool;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.Map;

public interface ITbsToolHost {

    void openFile(Bundle args, ValueCallback callback);

    void openFileCenter(String fileId);

    void openWebPage(String url);

    void putBuglyCustomField(String key, String value);

    boolean queryBoolValue(String group, String key, boolean defaultValue);

    int queryIntValue(String group, String key, int defaultValue);

    String queryStringValue(String group, String key, String defaultValue);

    void saveBoolKv(String group, String key, boolean value);

    void saveIntKv(String group, String key, int value);

    void saveStringKv(String group, String key, String value);

    void saveToFileCenter(Bundle args, ValueCallback callback);

    void showTips(Map tips, ValueCallback callback);
}
