/*
 * Overrides no hooks, so page events fall to ViewPager2's empty defaults.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.viewpager2.widget.ViewPager2

class MainActivityIgnorePageChanges internal constructor() : ViewPager2.OnPageChangeCallback()
