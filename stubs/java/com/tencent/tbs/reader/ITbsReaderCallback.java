// Stand-in for the reader host SDK's callback interface (com.tencent.tbs.reader, in no part): the app receives reader actions through it.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {

    void onCallBackAction(Integer actionType, Object args, Object result);
}
