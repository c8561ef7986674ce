/*
 * X5 pre-init callback whose core-ready and view-ready hooks are both empty, so the init result is
 * dropped.
 */
package com.dorromex.bdgk.ui.page.main

import com.tencent.smtt.sdk.QbSdk

class MainActivityIgnoreX5InitResult internal constructor() : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {
    }

    override fun onViewInitFinished(isX5: Boolean) {
    }
}
