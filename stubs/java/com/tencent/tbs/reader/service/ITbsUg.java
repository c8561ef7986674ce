// Stand-in for the reader host SDK's feature-switch service (in no part).
package com.tencent.tbs.reader.service;

public interface ITbsUg {

    String getTBSGeneralFeatureSwitchString(String key);
}
