package com.dorromex.libs.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.libs.R

/**
 * Title bar: a back image at the left, the title in the middle, an optional text at the right
 * (attributes `title`, `leftImageSrc`, `rightText`).
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftImage = ImageView(context)
    private val title = TextView(context)
    private val rightText = TextView(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // Padding is 12 dp in pixels: at density 2.0 that is 24 px.
        val dp = resources.displayMetrics.density
        leftImage.id = R.id.ivLeftImage
        leftImage.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        // 0 means the attribute is unset; the image then stays empty.
        val leftRes = a.getResourceId(R.styleable.TitleBar_leftImageSrc, 0)
        if (leftRes != 0) leftImage.setImageResource(leftRes)
        addView(leftImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        title.id = R.id.tvTitle
        // An unset title or right text reads as null and shows empty.
        title.text = a.getString(R.styleable.TitleBar_title)
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // The title is centred on the whole bar, whatever the widths of the side views.
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightText.id = R.id.tvRightText
        rightText.text = a.getString(R.styleable.TitleBar_rightText)
        rightText.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        rightText.gravity = Gravity.CENTER
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // Recycled only after the last read; reading a recycled TypedArray throws.
        a.recycle()
    }

    fun leftImageView(): ImageView = leftImage

    fun titleView(): TextView = title

    fun rightTextView(): TextView = rightText

    fun setTitle(text: CharSequence?) {
        title.text = text
    }
}
