/*
 * Runs one HTTP exchange on whatever thread calls run(), retrying up to retryCount times, and
 * hands the outcome to a ResponseCallback on the main looper. Subclasses supply the URL, method,
 * params and parseResponse. doGet appends params as a query string, while doPost sends them as a
 * form-encoded body. A parsed result goes through deliverResult. When every attempt throws,
 * deliverError sends errorCode990003 to each registered ResponseListener and then to the callback.
 * After the callback fires, release() drops the callback and listeners, so one instance serves a
 * single request.
 */
package com.zj.zjsdkplug.internal.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.endpoint.HttpStatusException;
import com.zj.zjsdkplug.internal.endpoint.ResponseListener;
import com.zj.zjsdkplug.internal.log.Logger;

import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class BaseRequest<T> implements Runnable {
    /**
     * Not final because release() sets it to null after delivery.
     */
    public ResponseCallback<T> callback;
    public static final int METHOD_POST = 2;
    public static final int METHOD_GET = 1;

    public final String url;
    public final int method;
    public final Map<String, Object> params;
    public final int retryCount;

    /**
     * When true the reply body is never read. doGet then delivers null, while doPost delivers
     * nothing on success.
     */
    public final boolean skipBody;
    public ArrayList<ResponseListener> listeners = new ArrayList<>();

    /**
     * Used only by doGet; doPost uses a fixed 5000 ms for both timeouts.
     */
    public final int timeoutMs;
    public final String tag;

    public BaseRequest(String tag, int method, String url, Map<String, Object> params, int retryCount, ResponseCallback<T> callback, boolean skipBody) {
        this(tag, method, url, params, retryCount, callback, skipBody, 2500);
    }

    public BaseRequest(String tag, int method, String url, Map<String, Object> params, int retryCount, ResponseCallback<T> callback, boolean skipBody, int timeoutMs) {
        this.tag = tag;
        this.method = method;
        this.url = AdContext.AppSettingsHolder.ContextProvider.isHttpsEnabled() ? url.replace("http://", "https://") : url;
        this.params = params;
        // A retryCount of 0 or less still gives one attempt in run().
        this.retryCount = Math.max(1, retryCount);
        this.callback = callback;
        this.skipBody = skipBody;
        this.timeoutMs = timeoutMs;
    }

    public abstract T parseResponse(String response) throws Exception;

    public void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    /**
     * Called from the main-thread runnables once the callback has fired. Afterwards callback and
     * listeners are both null.
     */
    public final void release() {
        this.callback = null;
        if (listeners != null) listeners.clear();
        this.listeners = null;
    }

    public final void doPost() throws Throwable {
        ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                // Entries with a null or empty key are left out of the body.
                if (key == null || TextUtils.isEmpty(key)) continue;
                // A null value, or one whose string form is empty, is sent as "key=". Only String
                // values are URL-encoded, and "+" is turned into "%20" so "a b" arrives as
                // "a%20b". Other types are appended through their toString.
                if (val == null || TextUtils.isEmpty(String.valueOf(val))) val = "";
                else if (val instanceof String) {
                    val = URLEncoder.encode((String) val, "utf-8").replaceAll("\\+", "%20");
                }
                builder.append(key).append("=").append(val).append("&");
            }
        }

        // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2". The length check skips
        // this when no entry was written.
        if (builder.length() > 0) builder.deleteCharAt(builder.lastIndexOf("&"));
        String urlParameters = builder.toString();
        builder.delete(0, builder.length());
        URL url = new URL(this.url);
        URLConnection connection = url.openConnection();
        HttpURLConnection httpConn = (HttpURLConnection) connection;
        httpConn.setRequestMethod("POST");
        httpConn.setDoInput(true);
        httpConn.setDoOutput(true);
        httpConn.setUseCaches(false);
        httpConn.setConnectTimeout(5000);
        httpConn.setReadTimeout(5000);
        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Content-Length is taken from the same byte array that is written, so the two always
        // agree.
        byte[] bytes = urlParameters.getBytes();
        httpConn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
        OutputStream stream = httpConn.getOutputStream();
        stream.write(bytes);

        // Blocks until the server answers. A non-2xx code throws below, and run() catches it as a
        // failed attempt.
        int responseCode = httpConn.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            Logger.logInfo("ZjSdk", Logger.formatMessage(tag, "HTTP POST request failed with code : " + responseCode));
            throw new HttpStatusException(responseCode, httpConn.getResponseMessage());
        }

        if (!skipBody) {
            String contentEncoding = httpConn.getHeaderField("content-encoding");
            InputStream inputStream;
            // The stream is gunzipped only when the response's Content-Encoding header mentions
            // gzip.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                inputStream = new GZIPInputStream(httpConn.getInputStream());
            } else {
                inputStream = httpConn.getInputStream();
            }
            byte[] temp = new byte[4096];
            while (true) {
                int bytesRead = inputStream.read(temp);
                if (bytesRead == -1) break;
                responseBuilder.write(temp, 0, bytesRead);
            }
            // An exception thrown by parseResponse propagates to run() and counts as a failed
            // attempt, just like a network error.
            deliverResult(parseResponse(responseBuilder.toString()));
        }
    }

    @Override
    public void run() {
        // Tries the request up to retryCount times and reports the last failure if none succeeds
        Throwable ex = null;
        // A method value other than GET or POST makes no request and returns as if it had
        // succeeded.
        for (int i = 0; i < retryCount; i++) {
            try {
                if (method == METHOD_GET) doGet();
                else if (method == METHOD_POST) doPost();
                // An attempt succeeds once doGet or doPost returns without throwing. By then the
                // result has already been posted to the main thread.
                return;
            } catch (Throwable e) {
                ex = e;
            }
        }
        // Only the last attempt's exception is passed on, with an empty message.
        deliverError(ErrorCodes.errorCode990003, "", ex);
    }

    public final void doGet() throws Throwable {
        ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();
        String parametersAsQueryString = null;
        if (params != null && !params.isEmpty()) {
            // TextRequest and UrlListRequest pass null params, so their URL gets no "?" suffix.
            parametersAsQueryString = StringUtils.buildQueryString(tag, params);
        }

        URL url = new URL(this.url + (StringUtils.isNotEmpty(parametersAsQueryString) ? "?" + parametersAsQueryString : ""));
        URLConnection connection = url.openConnection();
        HttpURLConnection httpConn = (HttpURLConnection) connection;
        httpConn.setRequestMethod("GET");
        // Unlike doPost, both timeouts come from the constructor argument.
        httpConn.setConnectTimeout(this.timeoutMs);
        httpConn.setReadTimeout(this.timeoutMs);
        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        int responseCode = httpConn.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(tag, "HTTP GET request failed with code : " + responseCode));
            throw new HttpStatusException(responseCode, httpConn.getResponseMessage());
        }

        if (!skipBody) {
            String contentEncoding = httpConn.getHeaderField("content-encoding");
            InputStream inputStream;
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                inputStream = new GZIPInputStream(httpConn.getInputStream());
            } else {
                inputStream = httpConn.getInputStream();
            }
            byte[] temp = new byte[4096];
            while (true) {
                int bytesRead = inputStream.read(temp);
                if (bytesRead == -1) break;
                responseBuilder.write(temp, 0, bytesRead);
            }
            deliverResult(parseResponse(responseBuilder.toString()));
        } else {
            // A null result makes deliverResult report an "empty" error, so with skipBody a
            // callback never receives onSuccess.
            deliverResult(null);
        }
    }


    /**
     * Posts to the main looper, because run() may be on a worker thread. A non-null result reaches
     * onSuccess and then release(). A null result becomes deliverError(-1, "empty") from the main
     * thread. With no callback nothing happens, and the listeners are not told either.
     */
    public void deliverResult(final T result) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccess(result);
                        release();
                    } else {
                        deliverError(-1, "empty", null);
                    }
                }
            });
        }
    }

    public void deliverError(final int code, final String message, final Throwable cause) {
        // Listeners are notified on the calling thread before the callback is posted.
        for (ResponseListener listener : listeners) {
            listener.handleFailure(code, message, cause);
        }
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message, cause);
                    release();
                }
            });
        }
    }
}
