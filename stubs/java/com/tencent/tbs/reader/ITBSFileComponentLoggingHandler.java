// Stand-in for the reader host SDK's logging hook (com.tencent.tbs.reader, in no part): the host receives the component's log lines through it.
package com.tencent.tbs.reader;

public interface ITBSFileComponentLoggingHandler {

    /** level is one of android.util.Log's priorities. */
    void onLog(int level, String tag, String message);
}
