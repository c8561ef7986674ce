package com.zj.zjsdkplug.internal.endpoint;

/**
 * Base URL of the event service.
 */
public class EventEndpoint extends FallbackEndpointPool {

    public EventEndpoint() {
        super("event/");
    }

    public static class EventEndpointHolder {
        /**
         * Shared by all event requests, so one failure moves every later request.
         */
        public static final EventEndpoint INSTANCE = new EventEndpoint();

        public static EventEndpoint getInstance() {
            return INSTANCE;
        }
    }
}
