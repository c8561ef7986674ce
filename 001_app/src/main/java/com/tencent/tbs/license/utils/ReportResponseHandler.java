package com.tencent.tbs.license.utils;

import java.io.InputStream;

/**
 * Answer of a usage report; fromCache says the amount came from the report cache.
 */
public class ReportResponseHandler implements HttpRequest.RequestCallback {

    private final AmountReporter reporter;
    private final boolean fromCache;

    public ReportResponseHandler(AmountReporter reporter, boolean fromCache) {
        this.reporter = reporter;
        this.fromCache = fromCache;
    }

    @Override
    public void onResponse(int code, InputStream stream) {
        if (reporter.config.callback != null) {
            // Only status 200 counts as accepted; any other code, -1 for no answer included,
            // reports false.
            reporter.config.callback.onReported(code == 200, reporter.amount);
        }
    }
}
