/*
 * Handle to a reader job that can be polled, read as JSON or cancelled.
 */
package com.tencent.mtt.external.reader;

import org.json.JSONObject;

public interface ReaderTask {
    boolean isDone();
    JSONObject getResult();
    boolean cancel();
}
