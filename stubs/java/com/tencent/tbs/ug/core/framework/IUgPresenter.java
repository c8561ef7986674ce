// Stand-in for the host's presenter of one download dialog (com.tencent.tbs.ug.core.framework, in no part).
package com.tencent.tbs.ug.core.framework;

import android.app.Dialog;

public interface IUgPresenter {

    /** The dialog showing the download, or null. */
    Dialog getUgDialog();
}
