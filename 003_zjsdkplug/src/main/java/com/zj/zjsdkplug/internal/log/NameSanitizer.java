package com.zj.zjsdkplug.internal.log;

/**
 * Replaces a fixed set of ad network names, in Chinese and Latin spellings, with "ZJ" by plain
 * substring replacement, matching case exactly as listed. Input rejected by StringUtils.isValid
 * becomes an empty string.
 */
public class NameSanitizer {
    public static String sanitizeName(String source) {
        if (StringUtils.isValid(source)) {
            return replaceAdNetworkNamesTt(replaceAdNetworkNames(source));
        }
        return "";
    }

    public static String replaceAdNetworkNames(String source) {
        return source.replace("广点通", "ZJ").replace("GDT", "ZJ").replace("gdt", "ZJ").replace("优量汇", "ZJ").replace("腾讯", "ZJ");
    }

    public static String replaceAdNetworkNamesTt(String source) {
        return source.replace("穿山甲", "ZJ").replace("TT", "ZJ");
    }
}
