// Stand-in for the host's download task (com.tencent.tbs.ug.core.framework, in no part): state and byte counts of one download.
package com.tencent.tbs.ug.core.framework;

public class UgTask {

    public enum STATUS {
        UG_STATUS_NONE,
        UG_STATUS_DL_PROGRESS,
        UG_STATUS_DL_PAUSE,
        UG_STATUS_DL_COMPLETE
    }

    public STATUS status = STATUS.UG_STATUS_NONE;

    public long downloadedSize;

    public long totalSize;
}
