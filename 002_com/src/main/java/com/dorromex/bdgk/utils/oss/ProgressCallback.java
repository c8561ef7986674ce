package com.dorromex.bdgk.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * What an upload of {@link OSSUtils} reports: its progress, then success with the URL the file
 * is served at, or failure.
 */
public interface ProgressCallback<Request, Result> {
    /**
     * url is "<endpoint>/<bucket>/<object>", as OSSUtils builds it.
     */
    void onSuccess(Request request, Result result, String url);

    void onProgress(Request request, long currentSize, long totalSize);

    /**
     * Either exception may be null: the client one for local or network errors, the service one
     * for errors the server returned.
     */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
