/*
 * Feeds a fixed list of fragments, given by the caller, to a ViewPager2, so the page count and
 * page order are exactly those of the list.
 */
package com.dorromex.bdgk.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
): FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = fragments.size


    override fun createFragment(position: Int): Fragment = fragments[position]


}
