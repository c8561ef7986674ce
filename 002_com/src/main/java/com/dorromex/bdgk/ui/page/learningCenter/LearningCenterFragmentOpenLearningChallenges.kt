/*
 * Starts LearningChallengesActivity from the learning center fragment, passing no intent
 * arguments.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class LearningCenterFragmentOpenLearningChallenges(private val fragment: LearningCenterFragment) :
    () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.activity, LearningChallengesActivity::class.java).fillIntentArguments(
            *arrayOf()
        )
        // The new-task flag is set only when the fragment is not an AppCompatActivity.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
