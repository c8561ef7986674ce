package com.dorromex.bdgk.ui.page.learningCenter

import android.view.View

// Click handler for the apply button: opens the join dialog only while joining is possible (status 3)
internal class LearningChallengesActivityOpenJoinDialog(val activity: LearningChallengesActivity) : (View) -> Unit {
    /**
     * Does nothing unless the activity's apply_status is 3, so clicks in any other state are
     * ignored.
     */
    override fun invoke(view: View) {
        if (activity.apply_status == 3) {
            activity.getDialogDate()
        }
    }
}
