// Stand-in for the reader host SDK's tool entrance (in no part): one in-memory tool host; pages and the file centre are not part of this host.
package com.tencent.tbs.reader.tool;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public final class TbsToolEntrance {

    private static final TbsToolEntrance instance = new TbsToolEntrance();

    private final ITbsToolHost toolHost = new MemoryToolHost();

    private TbsToolEntrance() {
    }

    public static TbsToolEntrance getInstance() {
        return instance;
    }

    public ITbsToolHost getToolHost() {
        return toolHost;
    }

    private static final class MemoryToolHost implements ITbsToolHost {
        private final Map<String, Object> values = new HashMap<>();

        private final Map<String, String> crashFields = new HashMap<>();

        private Object get(String group, String key, Object defaultValue) {
            Object value = values.get(group + "/" + key);
            return value == null ? defaultValue : value;
        }

        @Override
        public void openFile(Bundle args, ValueCallback callback) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }

        @Override
        public void openFileCenter(String fileId) {
        }

        @Override
        public void openWebPage(String url) {
        }

        @Override
        public void putBuglyCustomField(String key, String value) {
            crashFields.put(key, value);
        }

        @Override
        public boolean queryBoolValue(String group, String key, boolean defaultValue) {
            return (Boolean) get(group, key, defaultValue);
        }

        @Override
        public int queryIntValue(String group, String key, int defaultValue) {
            return (Integer) get(group, key, defaultValue);
        }

        @Override
        public String queryStringValue(String group, String key, String defaultValue) {
            return (String) get(group, key, defaultValue);
        }

        @Override
        public void saveBoolKv(String group, String key, boolean value) {
            values.put(group + "/" + key, value);
        }

        @Override
        public void saveIntKv(String group, String key, int value) {
            values.put(group + "/" + key, value);
        }

        @Override
        public void saveStringKv(String group, String key, String value) {
            values.put(group + "/" + key, value);
        }

        @Override
        public void saveToFileCenter(Bundle args, ValueCallback callback) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }

        @Override
        public void showTips(Map tips, ValueCallback callback) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }
    }
}
