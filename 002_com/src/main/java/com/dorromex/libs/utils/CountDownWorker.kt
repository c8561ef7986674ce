package com.dorromex.libs.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down [countDownInterval] seconds on the owner's lifecycle: [onTick] gets the seconds
 * left once a second, [onFinish] runs at zero; it stops with the owner.
 */
class CountDownWorker(
    private val owner: LifecycleOwner,
    private val countDownInterval: Int = 60,
    private val onTick: (Int) -> Unit = {},
    private val onFinish: () -> Unit = {}
) {
    private var job: Job? = null

    fun start() {
        // Starting again cancels the running count, so only one countdown ticks at a time.
        job?.cancel()
        job = owner.lifecycleScope.launch {
            // Ticks run from countDownInterval down to 1: 60 gives 60 ticks and onFinish after
            // about 60 s; 0 or less finishes at once.
            for (left in countDownInterval downTo 1) {
                onTick(left)
                delay(1000)
            }
            onFinish()
        }
    }

    // A cancelled count never calls onFinish.
    fun cancel() {
        job?.cancel()
    }
}
