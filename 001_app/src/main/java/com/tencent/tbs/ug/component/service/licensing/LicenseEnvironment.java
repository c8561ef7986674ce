package com.tencent.tbs.ug.component.service.licensing;

import com.tencent.tbs.license.config.AbstractURLManager;

/**
 * Where the component's licence service is: the base URL comes from the system property
 * "tbs.license.server" (default http://localhost:8765); the debug domain adds "/debug".
 */
public class LicenseEnvironment extends AbstractURLManager {

    public static final String SERVER_PROPERTY = "tbs.license.server";

    public static final String DEFAULT_SERVER = "http://localhost:8765";

    private String base() {
        // Read on each call, so a changed property applies to the next URL asked for.
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // debugDomain is inherited. In debug, the licence URL is the base followed by
        // /debug/license.
        return debugDomain ? server + "/debug" : server;
    }

    @Override
    public String getLicenseURL() {
        return base() + "/license";
    }

    @Override
    public String getReportURL() {
        return base() + "/report";
    }
}
