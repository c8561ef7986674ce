// Stand-in for the reader host SDK's remote-configuration service (in no part).
package com.tencent.tbs.reader.service;

public interface ITbsWUP {

    void doMultiWupRequest();
}
