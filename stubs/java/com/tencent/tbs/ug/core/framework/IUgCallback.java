// Stand-in for the host's download listener (com.tencent.tbs.ug.core.framework, in no part).
package com.tencent.tbs.ug.core.framework;

public interface IUgCallback {

    void onStatusUpdate(UgTask.STATUS status, UgTask task);
}
