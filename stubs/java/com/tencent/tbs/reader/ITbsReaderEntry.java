// Stand-in for the reader host SDK's entry interface (com.tencent.tbs.reader, in no part): what a file component's entry class offers the host.
package com.tencent.tbs.reader;

public interface ITbsReaderEntry {

    boolean canAutoUpdate();

    void setSdkVersionName(String versionName);

    void setSdkVersionCode(int versionCode);
}
