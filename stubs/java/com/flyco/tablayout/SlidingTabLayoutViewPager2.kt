// Stand-in for SlidingTabLayout.setViewPager2 of the FlycoTabLayout fork the app was written against (not served; the served 3.0.0 binds only a ViewPager).
package com.flyco.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Binds the tabs to [vp] with one tab per title: a tab click shows its page, a page change selects
 * its tab. The served layout takes its tabs from a ViewPager, so an unattached one of as many
 * (empty) pages carries the titles and the selection between the two.
 */
fun SlidingTabLayout.setViewPager2(vp: ViewPager2, titles: List<String>) {
    val bridge = ViewPager(context)
    bridge.adapter = object : PagerAdapter() {
        override fun getCount() = titles.size
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any = View(container.context)
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {}
        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
    setViewPager(bridge, titles.toTypedArray())
    bridge.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (vp.currentItem != position) vp.currentItem = position
        }
    })
    vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (bridge.currentItem != position) bridge.currentItem = position
        }
    })
}
