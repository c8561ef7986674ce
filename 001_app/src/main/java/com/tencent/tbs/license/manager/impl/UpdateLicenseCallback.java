package com.tencent.tbs.license.manager.impl;

import com.tencent.tbs.license.utils.HttpRequest;

import java.io.InputStream;

/**
 * Answer to a licence refresh after a successful authentication: stored for the next start.
 */
public class UpdateLicenseCallback implements HttpRequest.RequestCallback {

    private final LicenseOnlineManager manager;

    public UpdateLicenseCallback(LicenseOnlineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int code, InputStream stream) {
        LicenseOnlineManager.handleResponse(manager, true, code, stream);
    }
}
