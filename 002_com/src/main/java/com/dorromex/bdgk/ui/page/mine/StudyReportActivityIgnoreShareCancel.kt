package com.dorromex.bdgk.ui.page.mine

import com.dorromex.social.config.PlatformType

// Share callback that ignores the chosen platform.
internal object StudyReportActivityIgnoreShareCancel : (PlatformType) -> Unit {
    /**
     * The body is empty, so picking any platform has no effect here; callers cannot rely on it to
     * report or log the choice.
     */
    override fun invoke(it: PlatformType) {

    }
}
