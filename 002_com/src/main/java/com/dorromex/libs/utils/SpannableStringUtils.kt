package com.dorromex.libs.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Text with styled parts: pick the parts with [all], then style them with [textColor] and
 * [onClick].
 */
class SpannableStringUtils(private val context: Context, text: CharSequence) : SpannableStringBuilder(text) {
    /**
     * Parts picked by the last all(); each call replaces them, and textColor and onClick style
     * only these.
     */
    private var ranges: List<IntRange> = emptyList()

    /** Picks every occurrence of [target]. */
    fun all(target: String): SpannableStringUtils {
        val found = ArrayList<IntRange>()
        // An empty target is found at every index without the search moving on, so it picks
        // nothing.
        if (target.isNotEmpty()) {
            var at = indexOf(target)
            while (at >= 0) {
                found.add(at until at + target.length)
                // The search resumes after the match, so overlaps are not picked: "aa" in "aaa"
                // gives only 0..1.
                at = indexOf(target, at + target.length)
            }
        }
        ranges = found
        return this
    }

    fun textColor(colorRes: Int): SpannableStringUtils {
        val color = ContextCompat.getColor(context, colorRes)
        // IntRange is inclusive and the span end exclusive, hence last + 1: 2..4 spans 2 to 5.
        ranges.forEach { setSpan(ForegroundColorSpan(color), it.first, it.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return this
    }

    /** Makes the picked parts clickable in [textView]; they keep their colour, without underline. */
    fun onClick(textView: TextView, block: (View) -> Unit): SpannableStringUtils {
        ranges.forEach {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = block(widget)
                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the link colour is not applied and textColor's
                    // colour stays.
                    ds.isUnderlineText = false
                }
            }, it.first, it.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }
}
