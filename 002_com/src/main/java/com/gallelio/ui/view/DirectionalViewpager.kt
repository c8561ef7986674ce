package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gallelio.Config

/**
 * A ViewPager that turns pages sideways or, in [Config.Direction.VERTICAL], up and down: pages are
 * laid over each other and swipes are read with their axes swapped.
 */
class DirectionalViewpager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var direction: Config.Direction = Config.Direction.HORIZONTAL
        set(value) {
            field = value
            // The vertical transformer cancels the sideways slide and moves pages up and down
            // instead. Null restores plain sideways paging.
            setPageTransformer(false, if (value == Config.Direction.VERTICAL) VerticalTransformer else null)
            overScrollMode = if (value == Config.Direction.VERTICAL) OVER_SCROLL_NEVER else OVER_SCROLL_IF_CONTENT_SCROLLS
        }

    private object VerticalTransformer : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // This cancels ViewPager's sideways offset: a page at position 1 sits one width to the
            // right and is moved back by that width.
            page.translationX = page.width * -position
            // Position 0.5 on an 800 px high page moves it 400 px down. Pages further off are not
            // moved.
            page.translationY = if (position in -1f..1f) page.height * position else 0f
            page.alpha = if (position in -1f..1f) 1f else 0f
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val w = width.toFloat()
        val h = height.toFloat()
        // Each axis is scaled into the other's range. On a 400x800 view, a touch at (100, 400)
        // becomes (200, 200).
        ev.setLocation(ev.y / h * w, ev.x / w * h)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (direction != Config.Direction.VERTICAL) return super.onInterceptTouchEvent(ev)
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Swapping twice gives back the original point, so the event reaches children unswapped.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (direction != Config.Direction.VERTICAL) return super.onTouchEvent(ev)
        return super.onTouchEvent(swapXY(ev))
    }
}
