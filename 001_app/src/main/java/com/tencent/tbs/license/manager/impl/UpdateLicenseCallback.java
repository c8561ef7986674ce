package com.tencent.tbs.license.manager.impl;

/**
 * Answer to a licence refresh after a successful authentication: stored for the next start.
 */
public class UpdateLicenseCallback extends NewLicenseCallback {

    public UpdateLicenseCallback(LicenseOnlineManager manager) {
        // true sends the answer down the update path of handleResponse.
        super(manager, true);
    }
}
