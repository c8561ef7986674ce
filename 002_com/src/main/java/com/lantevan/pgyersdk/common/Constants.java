/*
 * Holds SDK-wide settings as static fields: the collector and check endpoints, an API key, the SDK
 * version string, an enable flag, the two report type tags and two groups of integer codes.
 * apiKey, sdkVersion and enabled are not final, so any caller can change them at run time, and
 * every later reader sees the new value.
 */
package com.lantevan.pgyersdk.common;

public class Constants {
    public static final String collectorUrl = "https://collecter.lantevan.com/";

    public static final String checkUrl = "https://www.lantevan.com/apiv2/app/check";
    /**
     * Starts empty and stays empty until code elsewhere assigns it.
     */
    public static String apiKey = "";
    public static String sdkVersion = "4.2.0";
    public static boolean enabled = true;

    public static final String crashType = "crash";
    public static final String patchType = "patch";

    public static class ResultCodes {
        public final static int CODE_256 = 256;
        public final static int CODE_772 = 772;
        public final static int CODE_1026 = 1026;
        public final static int CODE_514 = 514;
        /**
         * Written as a sum, but the value is 1025, as the name says.
         */
        public final static int CODE_1025 = 1024 + 1;
        public final static int CODE_1024 = 1024;
        public final static int CODE_257 = 257;
        public final static int CODE_258 = 258;
        public final static int CODE_515 = 515;
        public static final int CODE_1280 = 1280;
        public static final int CODE_1281 = 1281;
        public static final int CODE_1282 = 1282;
        public static final int CODE_259 = 259;
        public static final int CODE_513 = 513;
        public static final int CODE_770 = 770;
        public static final int CODE_771 = 771;
        public static final int CODE_769 = 769;
    }

    public static class SecondaryCodes {
        public final static int CODE_256 = 256;
        public final static int CODE_512 = 512;
        public static final int CODE_768 = 768;
        public final static int CODE_1024 = 1024;
        public final static int CODE_1280 = 1280;
    }
}
