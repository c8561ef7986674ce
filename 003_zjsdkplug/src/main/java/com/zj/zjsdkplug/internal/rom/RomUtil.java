/*
 * Static, stateless checks that guess the device vendor or ROM family. They use manufacturer and
 * brand strings passed in, system properties, an installed package or the display string.
 * getSystemProperty is the shared reader: it calls android.os.SystemProperties.get through
 * reflection and never returns null, so every property-based check reduces to a non-empty or
 * equality test. Vendor checks use case-sensitive equals, so callers must pass upper-case strings,
 * and a null manufact throws.
 */
package com.zj.zjsdkplug.internal.rom;

import android.content.Context;

import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.lang.reflect.Method;

public class RomUtil {

    public static final String TAG = "RomUtil";

    /**
     * Invokes the static get(key, defaultValue) reflectively, and the receiver argument is ignored
     * for a static method. A reflection failure is logged and yields an empty string, and a null
     * result also becomes empty, so callers need no null check.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            value = (String) get.invoke(props, key, defaultValue);
        } catch (Exception error) {
            Logger.logInfo("ZjSdk", Logger.formatMessage(TAG,"System property invoke error: " + error));
        }

        return value == null ? "" : value;
    }

    public static boolean isCoolpadInstalled(Context context) {
        boolean isCoolpadInstalled = false;
        try {
            // getPackageInfo throws when the package is absent, so reaching the next line means it
            // is installed. Any exception, including one from a null context, gives false.
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            isCoolpadInstalled = true;
        } catch (Exception e) {
            //未安装酷派内置的设备标识服务
        }
        return isCoolpadInstalled;
    }

    public static boolean isFreemeRom() {
        // True whenever the property holds any non-empty value; its content is not inspected.
        String prop = getSystemProperty("ro.build.freeme.label", "");
        if (StringUtils.isNotEmpty(prop)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXiaomi(String manufact, String brand) {
        // Conditions short-circuit left to right, so the reflective property read happens only
        // when the string tests before it fail. A set property makes the result true whatever
        // strings are passed, and the same holds for the other property-backed checks below.
        if (manufact.equals("XIAOMI") || brand.equals("XIAOMI") || brand.equals("REDMI")
                || StringUtils.isNotEmpty(getSystemProperty("ro.miui.ui.version.name", ""))
                || manufact.equals("BLACKSHARK") || brand.equals("BLACKSHARK")
        ) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung(String manufact, String brand) {
        if (manufact.equals("SAMSUNG") || brand.equals("SAMSUNG")) {
            return true;
        }
        return false;
    }

    public static boolean isVivo(String manufact, String brand) {
        if (manufact.equals("VIVO") || brand.equals("VIVO")
                || StringUtils.isNotEmpty(getSystemProperty("ro.vivo.version", ""))) {
            return true;
        }
        return false;
    }

    public static boolean isOppo(String manufact, String brand) {
        if (manufact.equals("OPPO") || brand.equals("OPPO") || brand.equals("REALME")
                || StringUtils.isNotEmpty(getSystemProperty("ro.build.version.opporom", ""))
                || manufact.equals("ONEPLUS") || brand.equals("ONEPLUS")) {
            return true;
        }
        return false;
    }

    public static boolean isNubia(String manufact, String brand) {
        if (manufact.equals("NUBIA") || brand.equals("NUBIA")) {
            return true;
        }
        return false;
    }

    public static boolean isLenovo(String manufact, String brand) {
        if (manufact.equals("LENOVO") || brand.equals("LENOVO") || brand.equals("ZUK")
                || manufact.equals("MOTOLORA") || brand.equals("MOTOLORA")) {
            return true;
        }
        return false;
    }

    public static boolean isHuawei(String manufact, String brand) {
        if (manufact.equals("HUAWEI") || brand.equals("HUAWEI")
                || StringUtils.isNotEmpty(getSystemProperty("ro.build.version.emui", ""))) {
            return true;
        }
        return false;
    }

    public static boolean isHonor(String manufact, String brand) {
        if (manufact.equals("HONOR") || brand.equals("HONOR")) {
            return true;
        }
        return false;
    }

    public static boolean isMeizu(String manufact, String brand) {
        // Besides the two strings, the display string from DeviceInfo is compared ignoring case,
        // so a lower-case value still matches.
        if (manufact.equals("MEIZU") || brand.equals("MEIZU")|| 	DeviceInfo.getDisplay().equalsIgnoreCase("FLYME")) {
            return true;
        }
        return false;
    }

    public static boolean isAsus(String manufact, String brand) {
        if (manufact.equals("ASUS") || brand.equals("ASUS")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为SSUI
     */
    public static boolean isSsui() {
        String prop = getSystemProperty("ro.ssui.product", "");
        if (StringUtils.isNotEmpty(prop)) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public static boolean isZte(String manufact, String brand) {
        if (manufact.equals("ZTE") || brand.equals("ZTE")) {
            return true;
        }
        return false;
    }

    public static boolean isPrize() {
        String prop = getSystemProperty("ro.odm.manufacturer", "");
        // Unlike the non-empty checks above, this one needs the property to equal the literal,
        // ignoring case. An unreadable property comes back empty and gives false.
        if (prop.equalsIgnoreCase("PRIZE")) {
            return true;
        } else {
            return false;
        }
    }
}
