package com.gallelio.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorromex.bdgk.databinding.FolioActivityBinding
import com.gallelio.Config
import com.gallelio.GalleLio
import com.gallelio.model.locators.ReadLocator
import com.gallelio.util.AppUtil
import com.gallelio.util.EpubBook
import java.io.File

/**
 * The EPUB reader: one page a chapter, turned in the configured direction, resuming at the
 * GalleLio read locator of the same book and reporting the place read on every turn.
 */
class FolioActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PATH = "com.gallelio.path"
        const val EXTRA_BOOK_ID = "com.gallelio.bookId"
    }

    private lateinit var binding: FolioActivityBinding
    private var book: EpubBook? = null
    private var bookId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FolioActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // A missing id becomes "", which matches only a read locator whose bookId is also "".
        bookId = intent.getStringExtra(EXTRA_BOOK_ID) ?: ""
        val path = intent.getStringExtra(EXTRA_PATH)
        val reader = GalleLio.get()
        // Settings come first from GalleLio, then the saved ones, then the defaults.
        val config = reader.config ?: AppUtil.getSavedConfig(this) ?: Config()
        binding.folioPageViewPager.direction = config.direction

        val opened = try {
            // Each book unpacks into a cache folder named by its id; books without an id share
            // "book". A missing path is opened as an empty path.
            EpubBook.open(File(path ?: ""), File(cacheDir, "gallelio/${bookId.ifEmpty { "book" }}"))
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开该书籍", Toast.LENGTH_SHORT).show()
            finish()
            // book stays null, so onDestroy reports no place for a book that failed to open.
            return
        }
        book = opened
        binding.toolbar.title = opened.title
        binding.folioPageViewPager.adapter = ChapterAdapter(opened)
        binding.folioPageViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                report(position)
            }
        })
        // A locator of another book is ignored, and reading starts at chapter 0.
        val start = reader.readLocator?.takeIf { it.bookId == bookId }?.chapterIndex ?: 0
        // The saved index is clamped to the book's chapters: 12 in a 10-chapter book gives 9.
        binding.folioPageViewPager.setCurrentItem(start.coerceIn(0, opened.chapters.size - 1), false)
    }

    private fun report(position: Int) {
        val chapters = book?.chapters ?: return
        // Only the chapter is tracked; progression is always 0.0.
        val locator = ReadLocator(bookId, chapters[position].href, position, 0.0, System.currentTimeMillis())
        val reader = GalleLio.get()
        // Kept on GalleLio, so reopening the same book in this process resumes here even without a
        // listener.
        reader.readLocator = locator
        reader.readLocatorListener?.saveReadLocator(locator)
    }

    override fun onDestroy() {
        // Reported before super, while the binding is still in use, so the last page is saved even
        // with no turn.
        if (book != null) report(binding.folioPageViewPager.currentItem)
        super.onDestroy()
        // Called also when the book failed to open and the activity finished at once.
        GalleLio.get().onClosedListener?.onGalleLioClosed()
    }

    private inner class ChapterAdapter(private val book: EpubBook) : PagerAdapter() {
        override fun getCount(): Int = book.chapters.size

        @SuppressLint("ClickableViewAccessibility")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = WebView(container.context)
            page.settings.allowFileAccess = true
            page.loadUrl("file://" + book.chapters[position].file.absolutePath)
            // A long press shows or hides the app bar instead of the WebView's own long-press
            // handling.
            page.setOnLongClickListener {
                binding.appBarLayout.toggle()
                true
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are destroyed once removed, so WebViews scrolled off do not stay alive.
            container.removeView(`object` as View)
            (`object` as WebView).destroy()
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
    }
}
