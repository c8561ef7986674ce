/*
 * Invoking this singleton closure finishes all activities tracked by ActivityUtils.
 */
package com.dorromex.bdgk.ui.page.main

import com.blankj.utilcode.util.ActivityUtils

internal object MainActivityFinishAllActivities : () -> Unit {
    override fun invoke() {
        ActivityUtils.finishAllActivities()
    }
}
