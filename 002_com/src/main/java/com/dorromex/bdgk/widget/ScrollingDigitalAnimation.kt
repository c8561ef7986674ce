package com.dorromex.bdgk.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A number that counts up (or down) from one value to another when it is set.
 */
class ScrollingDigitalAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    /**
     * Shows [start], then counts to [end] over a second; a value that is not a whole number is
     * shown as it is.
     */
    fun setNumberString(start: String, end: String) {
        // Cancelling first keeps two counts from writing the text at once.
        animator?.cancel()
        val from = start.toLongOrNull()
        val to = end.toLongOrNull()
        // Text that is no whole number, e.g. "3.5" or "", is shown as it is, without animating.
        if (from == null || to == null) {
            text = end
            return
        }
        // Counting runs in Float, so large values lose precision on the way; the end listener
        // writes the exact target.
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = 1000
            addUpdateListener { text = (it.animatedValue as Float).toLong().toString() }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // This runs on cancel too, so a cancelled count still shows its own target.
                    text = to.toString()
                }
            })
            start()
        }
    }
}
