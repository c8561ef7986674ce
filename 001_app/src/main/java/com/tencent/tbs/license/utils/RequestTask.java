package com.tencent.tbs.license.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends an HttpRequest and hands the status and body to its callback.
 */
public class RequestTask implements Runnable {

    private static final int TIMEOUT_MS = 15000;

    private final HttpRequest request;

    public RequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        int code = -1;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body);
            }
            code = connection.getResponseCode();
            in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        } catch (IOException e) {
            // Any IO failure, even one after a status was read, becomes -1 with no stream.
            code = -1;
            in = null;
        }
        try {
            if (request.callback != null) {
                // The callback runs on this thread and must read the stream before it returns,
                // since disconnect follows.
                request.callback.onResponse(code, in);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
