package com.zj.zjsdkplug.internal.endpoint;

/**
 * Base URL of the incentive service.
 */
public class IncentiveEndpoint extends FallbackEndpointPool {

    public IncentiveEndpoint() {
        super("incentive/");
    }

    public static class IncentiveEndpointHolder {
        /**
         * Shared by all incentive requests, so one failure moves every later request.
         */
        public static final IncentiveEndpoint INSTANCE = new IncentiveEndpoint();

        public static IncentiveEndpoint getInstance() {
            return INSTANCE;
        }
    }
}
