/*
 * Sparse integer platform ids that AdConfigParser.parsePlatformId produces from platform names and
 * that toExternalPlatformId remaps; gaps such as 5 or 7 have no constant.
 */
package com.zj.zjsdkplug.internal.parse;

/**
 * 广告平台标识常量接口。
 * <ul>
 *     <li>{@code VALUE}：{@link AdConfigParser#parsePlatformId(String)} 返回的平台标识，-1 表示未知。</li>
 * </ul>
 */
public interface AdTypeConstants {


    /**
     * Returned for any unrecognized platform name; toExternalPlatformId maps it to 0.
     */
    int VALUE_MINUS_1 = -1;
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_6 = 6;
    int VALUE_10 = 10;
    int VALUE_11 = 11;
    int VALUE_12 = 12;
    int VALUE_15 = 15;
    int VALUE_21 = 21;
    int VALUE_22 = 22;
    int VALUE_23 = 23;
    int VALUE_24 = 24;
    int VALUE_26 = 26;
    int VALUE_27 = 27;
    int VALUE_29 = 29;
    int VALUE_30 = 30;
    int VALUE_32 = 32;
    int VALUE_33 = 33;
    int VALUE_34 = 34;
    int VALUE_35 = 35;
    int VALUE_36 = 36;
    int VALUE_37 = 37;
    int VALUE_38 = 38;

}
