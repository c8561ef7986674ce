package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.ui.page.message.MessageActivity
import com.dorromex.bdgk.ui.page.message.MessageDetailActivity
import com.dorromex.bdgk.waitFor
import com.example.pdfreader.PdfReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The brand-manual (list, download into the PDF reader) and message screens run as a user runs them, against the in-process backend.
 */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    @get:Rule
    val backend = BackendRule("13800000001")

    private fun RecyclerView.clickRow(position: Int) {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun brandCategoryOpensItsManualsAndAManualDownloadsIntoThePdfReader() {
        val intent = Intent().putExtra("parent_id", "101").putExtra("category_name", "安川")
        val info = Robolectric.buildActivity(BankInfoActivity::class.java, intent).setup().get()
        waitFor("the leaves of the first series") { info.typeList3.size == 4 }
        info.binding.rvList2.clickRow(0)
        val opened = shadowOf(info).nextStartedActivity
        assertEquals(ScActivity::class.java.name, opened.component!!.className)
        assertEquals(221, opened.getIntExtra("ids", 0))

        val manuals = Robolectric.buildActivity(ScActivity::class.java, opened).setup().get()
        waitFor("the first page of manuals") { manuals.typeList.size == 3 }
        assertEquals(opened.getStringExtra("name"), manuals.binding.tvName.text.toString())

        manuals.binding.rvList.clickRow(0)
        waitFor("the PDF reader") { shadowOf(manuals).peekNextStartedActivity() != null }
        val reader = shadowOf(manuals).nextStartedActivity
        assertEquals(PdfReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(manuals.typeList[0].manual_name, reader.getStringExtra("bt"))
        assertEquals("%PDF", File(reader.getStringExtra("url")!!).readText().take(4))
    }

    @Test
    fun theBrandsSecondCategoryIsInItsRowAndOpens() {
        val intent = Intent().putExtra("parent_id", "101").putExtra("category_name", "安川")
        val info = Robolectric.buildActivity(BankInfoActivity::class.java, intent).setup().get()
        waitFor("the brand's two categories, the first one's series") { info.typeList.size == 2 && info.typeList3.size == 4 }
        info.window.decorView.apply { measure(1080 or (1 shl 30), 1920 or (1 shl 30)); layout(0, 0, 1080, 1920) }
        val second = info.binding.rvType.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(second.right <= info.binding.rvType.width)
        second.performClick()
        waitFor("the second category's series") { info.typeList2.map { it.category_name } == listOf("Σ-7系列") }
    }

    @Test
    fun theBrandTabShowsItsLists() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = BankTab1Fragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        assertTrue(tab.binding.rvList.adapter === tab.adapter && tab.binding.rvList2.adapter === tab.adapter2)
    }

    @Test
    fun theTuitionPagesKeepTheirTypesWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(TuitionDetailsActivity::class.java).setup().recreate().get()
        val pages = screen.supportFragmentManager.fragments.filterIsInstance<TuitionDetailsFragment>()
        assertEquals(listOf(0, 1), pages.map { it.type }.sorted())
    }

    @Test
    fun messagesListAndOpenTheirDetail() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = screen.binding.recyclerView
        waitFor("three messages") { list.adapter!!.itemCount == 3 }
        list.clickRow(2)
        assertEquals(MessageDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
