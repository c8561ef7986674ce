// Stand-in for the host's download controller (com.tencent.tbs.ug.core.framework, in no part): no presenter is shown by the stand-in, reports are logged.
package com.tencent.tbs.ug.core.framework;

import java.util.HashMap;
import java.util.Map;

public final class UgController {

    private static final UgController instance = new UgController();

    private final Map<String, IUgPresenter> presenters = new HashMap<>();

    public static UgController getInstance() {
        return instance;
    }

    /** The presenter showing posId's dialog, or null when the host shows none. */
    public synchronized IUgPresenter getUgPresenterByPosId(String posId) {
        return presenters.get(posId);
    }

    public void reportExtra(String posId, String extra) {
        android.util.Log.i("UgController", posId + ": " + extra);
    }
}
