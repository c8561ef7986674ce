package com.tencent.tbs.license.manager.impl;

import com.tencent.tbs.license.utils.HttpRequest;

import java.io.InputStream;

/**
 * Answer to the first licence request: its result is the authentication result.
 */
public class NewLicenseCallback implements HttpRequest.RequestCallback {

    private final LicenseOnlineManager manager;

    private final boolean isUpdateJob;

    public NewLicenseCallback(LicenseOnlineManager manager) {
        this(manager, false);
    }

    /**
     * Package-private so only classes of this package, such as UpdateLicenseCallback, can mark an
     * answer as an update job.
     */
    NewLicenseCallback(LicenseOnlineManager manager, boolean isUpdateJob) {
        this.manager = manager;
        this.isUpdateJob = isUpdateJob;
    }

    @Override
    public void onResponse(int code, InputStream stream) {
        // First requests and refreshes share one handler; isUpdateJob tells them apart.
        LicenseOnlineManager.handleResponse(manager, isUpdateJob, code, stream);
    }
}
