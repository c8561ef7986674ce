// Stand-in for FlycoTabLayout's ViewPager2 binding (setViewPager2, in the forks that add it; the served 3.0.0 binds only a ViewPager).
package com.flyco.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows one tab per title for [vp]: the tabs follow the pages of [vp] and a tab tap turns it to
 * that page. The served tab layout binds a ViewPager only, so a detached ViewPager with one empty
 * page per title stands between them.
 */
fun SlidingTabLayout.setViewPager2(vp: ViewPager2, titles: List<String>) {
    val pager = ViewPager(context)
    pager.adapter = object : PagerAdapter() {
        override fun getCount(): Int = titles.size
        override fun isViewFromObject(view: View, obj: Any): Boolean = false
        override fun instantiateItem(container: ViewGroup, position: Int): Any = position
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}
    }
    pager.currentItem = vp.currentItem
    setViewPager(pager, titles.toTypedArray())
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (vp.currentItem != position) vp.currentItem = position
        }
    })
    vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (currentTab != position) setCurrentTab(position)
        }
    })
}
