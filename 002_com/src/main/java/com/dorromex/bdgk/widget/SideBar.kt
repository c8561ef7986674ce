package com.dorromex.bdgk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical index of letters beside a grouped list: touching or sliding over it reports the letter
 * under the finger and its index in [letters]; lifting the finger reports the release.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnLetterChangedListener {
        fun onLetterChangedListener(index: Int, letter: String?)
        fun onLetterReleaseListener()
    }

    /**
     * Default is A to Z and then "#"; a new list redraws at once.
     */
    var letters: List<String> = ('A'..'Z').map { it.toString() } + "#"
        set(value) {
            field = value
            invalidate()
        }

    var onLetterChangedListener: OnLetterChangedListener? = null
    /**
     * -1 means no letter is under the finger.
     */
    private var touched = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        // Each letter gets an equal share of the height.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == touched) Color.parseColor("#008FFF") else Color.parseColor("#3D3D3D")
            // Adding a third of the text size roughly centres the letter in its cell.
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no letters the touch is not consumed and goes to the views behind.
        if (letters.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // E.g. height 270 with 27 letters and y = 25 gives index 2, "C"; the clamp keeps
                // drags above or below the bar in range.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Only a change of letter is reported, so sliding within one cell sends no
                // repeats.
                if (index != touched) {
                    touched = index
                    onLetterChangedListener?.onLetterChangedListener(index, letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touched = -1
                onLetterChangedListener?.onLetterReleaseListener()
                invalidate()
            }
        }
        // The down event must be consumed for move and up to arrive.
        return true
    }
}
