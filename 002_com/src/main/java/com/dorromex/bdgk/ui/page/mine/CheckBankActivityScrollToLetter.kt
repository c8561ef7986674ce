/*
 * Side-bar listener that shows the touched letter in tvXz and hides it on release.
 */
package com.dorromex.bdgk.ui.page.mine

import android.view.View
import com.dorromex.bdgk.databinding.ActivityCheckBankBinding
import com.dorromex.bdgk.widget.SideBar

// Shows the touched letter and scrolls the list while the side bar is pressed
class CheckBankActivityScrollToLetter internal constructor(
    private val binding: ActivityCheckBankBinding,
    private val activity: CheckBankActivity
) : SideBar.OnLetterChangedListener {

    override fun onLetterChangedListener(index: Int, letter: String?) {
        binding.tvXz.visibility = View.VISIBLE
        binding.tvXz.text = letter
        // Scrolls only when index is below size minus one: with 5 cities, index 3 scrolls but
        // index 4 does not, and the letter still shows.
        if (activity.all_city.size - 1 > index) {
            binding.rvList.scrollToPosition(index)
        }
    }

    override fun onLetterReleaseListener() {
        binding.tvXz.visibility = View.GONE
    }
}
