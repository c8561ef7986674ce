/*
 * Holds SDK settings in memory and mirrors them to the "ZJ_SHARED" preferences file. init loads
 * the environment, stored OAID, uuid, recommendation flags and age. Each setter updates its field
 * and then writes the preference, swallowing any failure. One instance is shared through the
 * holder class.
 */
package com.zj.zjsdkplug.internal.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.config2.ExtraConfig;
import com.zj.zjsdkplug.internal.device.DeviceId;
import com.zj.zjsdkplug.internal.log.SharedPrefsUtil;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.UuidUtil;

import java.util.HashMap;

public class PrefsStore {
    /**
     * A value of 0 means never set, since setEnv stores 1 for true and 2 for false.
     */
    public int env;
    public SharedPreferences prefs;
    public int age;
    public String uuid;
    public boolean programRecommend;
    public boolean personalRecommend;

    public PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, ExtraConfig extraConfig) {
        // Any failure silently stops the rest of loading and leaves later fields at Java defaults,
        // so personalRecommend would stay false.
        try {
            prefs = context.getSharedPreferences("ZJ_SHARED", Context.MODE_PRIVATE);
            this.env = SharedPrefsUtil.getIntPref(prefs, "env", 0);
            DeviceId.initOaid(SharedPrefsUtil.getStringPref(prefs, "oaid", ""));
            this.uuid = SharedPrefsUtil.getStringPref(prefs, "uuid", "");
            // Called only for its side effect: when no uuid was stored, it fills one in and
            // persists it.
            getUuid();
            // Both recommendation flags default to true when absent.
            this.personalRecommend = SharedPrefsUtil.getBooleanPref(prefs, "psr", true);
            this.programRecommend = SharedPrefsUtil.getBooleanPref(prefs, "pgr", true);
            HashMap<String, Object> modifyMap = new HashMap<>();
            int extraType = extraConfig.extraType;
            // A positive extra type overrides the stored age and is written back. Zero or a
            // negative value keeps the stored age, which defaults to 0. For example, extraType 18
            // sets age to 18 and saves it.
            if (extraType <= 0) {
                this.age = SharedPrefsUtil.getIntPref(prefs, "age", 0);
            } else {
                this.age = extraType;
                modifyMap.put("age", extraType);
            }
            if (!modifyMap.isEmpty()) {
                SharedPrefsUtil.putAllPrefs(prefs, modifyMap);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void saveUuid(String uuid) {
        // Empty values are ignored, which keeps both the field and the stored uuid.
        if (StringUtils.isNotEmpty(uuid)) {
            this.uuid = uuid;
            try {
                SharedPrefsUtil.putPref(prefs, "uuid", uuid);
            } catch (Throwable ignored) {
            }
        }
    }

    public void saveOaid(String oaid) {
        if (StringUtils.isNotEmpty(oaid)) {
            try {
                SharedPrefsUtil.putPref(prefs, "oaid", oaid);
            } catch (Throwable ignored) {
            }
        }
    }

    public int getEnv(Context context) {
        // Lets callers read env before init has run by loading the preferences lazily from the
        // given context.
        if (prefs == null) {
            try {
                prefs = context.getSharedPreferences("ZJ_SHARED", Context.MODE_PRIVATE);
                this.env = SharedPrefsUtil.getIntPref(prefs, "env", 0);
            } catch (Throwable ignored) {
            }
        }
        return env;
    }

    public void setEnv(boolean env) {
        int value = env ? 1 : 2;
        try {
            // The field is assigned before the write, so the in-memory value changes even if
            // persisting fails.
            this.env = value;
            SharedPrefsUtil.putPref(prefs, "env", value);
        } catch (Throwable ignored) {
        }
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public void setPersonalRecommend(boolean personalRecommend) {
        try {
            this.personalRecommend = personalRecommend;
            SharedPrefsUtil.putPref(prefs, "psr", personalRecommend);
        } catch (Throwable ignored) {
        }
    }

    public boolean isProgramRecommend() {
        return programRecommend;
    }

    public void setProgramRecommend(boolean programRecommend) {
        try {
            this.programRecommend = programRecommend;
            SharedPrefsUtil.putPref(prefs, "pgr", programRecommend);
        } catch (Throwable ignored) {
        }
    }

    public int getAge() {
        return age;
    }

    public String getUuid() {
        // Once resolved, the value is kept in the field and in ZJ_SHARED, so later calls and later
        // inits return it without another lookup.
        if (TextUtils.isEmpty(uuid)) {
            // 优先读取 IPD_SHARED 中已有的uuid，没有则重新生成
            SharedPreferences oldIpdPrefs = SharedPrefsUtil.getPrefs("IPD_SHARED");
            String uuid = SharedPrefsUtil.getStringPref(oldIpdPrefs, "uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UuidUtil.generateUuid();
            }
            this.uuid = uuid;
            saveUuid(uuid);
        }
        return uuid;
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first used, and returned by both getInstance methods.
         */
        public static final PrefsStore INSTANCE = new PrefsStore();

        public static PrefsStore getInstance() {
            return INSTANCE;
        }
    }
}
