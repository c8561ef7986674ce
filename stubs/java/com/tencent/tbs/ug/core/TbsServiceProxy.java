// Stand-in for the host's service proxy (com.tencent.tbs.ug.core, in no part): holds the feature-switch service the component hands it.
package com.tencent.tbs.ug.core;

import com.tencent.tbs.reader.service.ITbsUg;

public final class TbsServiceProxy {

    private static final TbsServiceProxy instance = new TbsServiceProxy();

    private ITbsUg realTbsService;

    public static TbsServiceProxy getInstance() {
        return instance;
    }

    public void setRealTbsService(ITbsUg service) {
        realTbsService = service;
    }

    /** Reports a download event (key, description) to the host's statistics; the stand-in logs it. */
    public void downLoadUpload(String key, String description) {
        android.util.Log.i("TbsServiceProxy", "download event " + key + ": " + description);
    }
}
