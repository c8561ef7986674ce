package com.dorromex.libs.core

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Tag key that holds the time of the last accepted click; other tags must not use it.
 */
private const val TRIGGER_KEY = 0x7f0a0fff

/** Click listener that ignores further clicks for [time] ms after one has run. */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    setOnClickListener {
        val last = getTag(TRIGGER_KEY) as? Long ?: 0L
        val now = System.currentTimeMillis()
        // E.g. with 600 ms, clicks at 0, 400 and 700 ms run at 0 and 700; a clock set back also
        // lets a click through.
        if (now - last >= time || now < last) {
            setTag(TRIGGER_KEY, now)
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

fun <T : View> T.click(block: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    setOnClickListener { block(it as T) }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/** Loads an image (URL, path or file) with [placeholder] shown until it arrives or if it fails. */
fun ImageView.load(url: Any?, placeholder: Int = 0) {
    var request = Glide.with(this).load(url)
    // 0 means no placeholder and no error image.
    if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
    request.into(this)
}

var ImageView.imageResource: Int
    /**
     * Write-only: reading it fails to compile.
     */
    @Deprecated("write only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("setImageRes")
fun ImageView.setImageResource(resId: Int) {
    // ContextCompat loads the drawable with the view's context theme.
    setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, resId))
}

fun EditText.clear() {
    setText("")
}
