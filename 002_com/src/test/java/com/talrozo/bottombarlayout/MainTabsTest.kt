package com.talrozo.bottombarlayout

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorromex.bdgk.databinding.ActivityMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The main screen's tab bar (activity_main through ActivityMainBinding): tabs and pages follow each other.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainTabsTest {

    @Test
    fun tabsAndPagesFollowEachOther() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = ActivityMainBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        // Four blank pages, so items 2 and 3 exist for the tab checks below.
        binding.viewPager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = 4
            override fun createFragment(position: Int) = Fragment()
        }
        binding.bbl.setViewPager(binding.viewPager)
        // Runs the work posted to the main looper, such as adapter setup and page-change
        // callbacks, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Labels come from the layout's item attributes.
        assertEquals("学习中心", binding.bblLearningCenter.findViewById<TextView>(R.id.tv_text).text.toString())
        assertTrue(binding.bblHome.isSelected)

        // Clicking the learning-center tab must switch the pager to page 2 and move the selection
        // off home.
        binding.bblLearningCenter.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, binding.viewPager.currentItem)
        assertTrue(binding.bblLearningCenter.isSelected)
        assertFalse(binding.bblHome.isSelected)

        // Setting the page directly must move the selection too; page 3 belongs to the mine tab.
        binding.viewPager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.bblMine.isSelected)
        assertFalse(binding.bblLearningCenter.isSelected)

        val dot = binding.bblLearningCenter.findViewById<View>(R.id.tv_point)
        // showNotify2 makes the dot visible, and hideNotify removes it with GONE rather than
        // INVISIBLE.
        binding.bblLearningCenter.showNotify2()
        assertEquals(View.VISIBLE, dot.visibility)
        binding.bblLearningCenter.hideNotify()
        assertEquals(View.GONE, dot.visibility)
    }
}
