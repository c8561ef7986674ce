package com.tencent.tbs.license.manager.impl;

import com.tencent.tbs.license.utils.HttpRequest;

import java.io.InputStream;

/**
 * Answer to the first licence request: its result is the authentication result.
 */
public class NewLicenseCallback implements HttpRequest.RequestCallback {

    private final LicenseOnlineManager manager;

    public NewLicenseCallback(LicenseOnlineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int code, InputStream stream) {
        LicenseOnlineManager.handleResponse(manager, false, code, stream);
    }
}
