package com.tencent.tbs.license.utils;

/**
 * Settings of the usage report.
 */
public class ReportConfig {

    public ReportCallback callback;

    public interface ReportCallback {
        /** Called after each report with whether the service took it. */
        default void onReported(boolean accepted, int amount) {
        }
    }
}
