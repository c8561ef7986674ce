package com.zj.zjsdkplug.internal.endpoint;

/**
 * Base URL of the static service; "%s" takes the app id.
 */
public class StaticEndpoint extends FallbackEndpointPool {

    public StaticEndpoint() {
        // buildUrl keeps "%s" as it is, so the app id has to be filled in afterwards.
        super("static/%s/");
    }

    public static class StaticEndpointHolder {
        public static final StaticEndpoint INSTANCE = new StaticEndpoint();

        public static StaticEndpoint getInstance() {
            return INSTANCE;
        }
    }
}
