// Stand-in for the host's contract of views its download dialogs show (com.tencent.tbs.ug.core.framework, in no part).
package com.tencent.tbs.ug.core.framework;

import android.view.View;

public interface IUgView {

    /** The view the host's dialog shows. */
    View getView();
}
