package com.zj.zjsdkplug.internal.endpoint;

/**
 * Base URL of the config service.
 */
public class ConfigEndpoint extends FallbackEndpointPool {

    public ConfigEndpoint() {
        super("config/");
    }

    public static class ConfigEndpointHolder {
        /**
         * Shared by all config requests, so one failure moves every later request.
         */
        public static final ConfigEndpoint INSTANCE = new ConfigEndpoint();

        public static ConfigEndpoint getInstance() {
            return INSTANCE;
        }
    }
}
