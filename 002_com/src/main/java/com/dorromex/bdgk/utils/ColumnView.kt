package com.dorromex.bdgk.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Bar chart of the study report: [xData] labels along the bottom (the first one left blank before
 * the first column), [yData] labels up the side (the last one is the top of the scale), one bar per
 * value of [data]. [colors] are colour resources: axis lines, label text, bars.
 */
class ColumnView(
    context: Context,
    private val xData: Array<String>,
    private val yData: Array<String>,
    colors: ArrayList<Int>,
    private val data: ArrayList<Int>
) : View(context) {
    /**
     * Every size below is in dp, multiplied by the screen density.
     */
    private val density = resources.displayMetrics.density
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, colors[0]); strokeWidth = density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, colors[1]); textSize = 10 * density
    }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, colors[2])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // With no height given, e.g. inside a scroll view, the chart takes 180 dp.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            (180 * density).toInt()
        } else {
            MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = 30 * density
        val bottom = height - 20 * density
        val top = 10 * density
        val right = width - 10 * density
        canvas.drawLine(left, top, left, bottom, axisPaint)
        canvas.drawLine(left, bottom, right, bottom, axisPaint)
        // The top y label is the scale maximum; a missing, non-numeric or non-positive one falls
        // back to 1, so no division by zero.
        val max = yData.lastOrNull()?.toFloatOrNull()?.takeIf { it > 0 } ?: 1f
        // Labels are spread evenly; e.g. 5 labels over 200 px sit 50 px apart, and a single label
        // sits at the bottom.
        val stepY = if (yData.size > 1) (bottom - top) / (yData.size - 1) else 0f
        yData.forEachIndexed { i, label ->
            canvas.drawText(label, 2 * density, bottom - i * stepY + textPaint.textSize / 3, textPaint)
        }
        // Without x labels there are no slots to put bars in.
        if (xData.isEmpty()) return
        val stepX = (right - left) / xData.size
        xData.forEachIndexed { i, label ->
            canvas.drawText(label, left + i * stepX, height - 4 * density, textPaint)
        }
        data.forEachIndexed { i, value ->
            val slot = i + 1
            // Bar i goes in slot i + 1 because slot 0 stays blank; values with no slot are not
            // drawn.
            if (slot >= xData.size) return@forEachIndexed
            val x = left + slot * stepX
            // Height is value / max, clamped to 0..1; e.g. max 100 and value 50 fill half the
            // chart.
            val h = (bottom - top) * (value.coerceAtLeast(0) / max).coerceAtMost(1f)
            // Each bar is half a slot wide, from the slot's left edge.
            canvas.drawRect(x, bottom - h, x + stepX / 2, bottom, barPaint)
        }
    }
}
