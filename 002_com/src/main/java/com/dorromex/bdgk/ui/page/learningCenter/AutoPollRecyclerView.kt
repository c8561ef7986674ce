package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls itself slowly and steadily once [start] is called (the ranking ticker);
 * [stop] halts it, and it stops when detached.
 */
class AutoPollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var running = false

    private val task = object : Runnable {
        override fun run() {
            // A run that is already queued when stop() clears the flag exits without posting
            // itself again.
            if (!running) return
            // Moves 2 px each tick, about 125 px per second at the 16 ms delay. Only the axis the
            // layout manager can scroll moves.
            scrollBy(2, 2)
            postDelayed(this, DELAY)
        }
    }

    fun start() {
        // Clears any queued task first, so two loops never run at once and double the speed.
        if (running) stop()
        running = true
        postDelayed(task, DELAY)
    }

    fun stop() {
        running = false
        removeCallbacks(task)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DELAY = 16L
    }
}
