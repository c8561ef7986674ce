package com.tencent.tbs.license.utils;

import com.tencent.tbs.license.config.AbstractURLManager;

/**
 * Usage reporter of an online licence: the amount in flight and where it goes.
 */
public class AmountReporter {

    public final ReportConfig config;
    public final AbstractURLManager urlManager;
    /**
     * ReportResponseHandler passes this value to the report callback when the answer comes.
     */
    public int amount;

    public AmountReporter(ReportConfig config, AbstractURLManager urlManager) {
        this.config = config;
        this.urlManager = urlManager;
    }
}
