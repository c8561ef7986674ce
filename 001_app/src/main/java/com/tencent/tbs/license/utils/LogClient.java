package com.tencent.tbs.license.utils;

/**
 * 证书组件日志输出接口，由使用方实现。
 */
public interface LogClient {

    void d(String tag, String msg);

    void e(String tag, String msg);

    /**
     * LicenseLogger writes through i only.
     */
    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
