package com.zj.zjsdkplug.internal.endpoint;

import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.LinkedList;

/**
 * Base URLs of one service, tried in turn: a request that fails on the current base moves the
 * next request to the following one. The built-in base comes from the system property
 * "zjsdkplug.server" (default http://127.0.0.1:8790/) plus the service's folder; setEndpoints
 * replaces the list with the hosts a config names, reset goes back to the built-in one.
 */
public abstract class FallbackEndpointPool {
    public static final String SERVER_PROPERTY = "zjsdkplug.server";

    public final String folder;
    /**
     * Never empty: reset adds one base and setEndpoints ignores a null or empty list, so
     * get(current) and the modulo in next stay valid.
     */
    public LinkedList<String> endpoints = new LinkedList<>();
    public int current = 0;
    public final ResponseListener listener = new ResponseListener() {
        // Any other failure, including one with a null cause, moves to the next base.
        @Override
        public void handleFailure(int code, String message, Throwable cause) {
            // a reply with an error status came from a working host
            if (!(cause instanceof HttpStatusException)) {
                next();
            }
        }
    };

    public FallbackEndpointPool(String folder) {
        this.folder = folder;
        reset();
    }

    public static String serverBase() {
        String base = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8790/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * "a, b;c" gives [a/, b/, c/]: base URLs split on commas or semicolons, each ending with "/".
     */
    public static LinkedList<String> parseEndpoints(String text) {
        LinkedList<String> list = new LinkedList<>();
        if (StringUtils.isNotEmpty(text)) {
            for (String part : text.split("[,;]")) {
                String url = part.trim();
                if (url.length() > 0) {
                    list.add(url.endsWith("/") ? url : url + "/");
                }
            }
        }
        return list;
    }

    public synchronized String buildUrl(String path) {
        return endpoints.get(current) + (path == null ? "" : path);
    }

    public synchronized void setEndpoints(LinkedList<String> list) {
        if (list != null && !list.isEmpty()) {
            // Copied so later changes to the caller's list do not reach the pool; the position
            // restarts at the first host.
            endpoints = new LinkedList<>(list);
            current = 0;
        }
    }

    public synchronized void reset() {
        endpoints = new LinkedList<>();
        endpoints.add(serverBase() + folder);
        current = 0;
    }

    public synchronized void next() {
        // Wraps around: with three bases, 2 goes back to 0; with one base it stays at 0.
        current = (current + 1) % endpoints.size();
        Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(folder, "switch to " + endpoints.get(current)));
    }
}
