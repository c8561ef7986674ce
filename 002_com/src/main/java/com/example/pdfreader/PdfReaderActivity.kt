/*
 * Displays a PDF in a PDFView and adds three features on top of it: a page-thumbnail strip, an
 * outline panel and text search. The PDFView renders from a file path passed in the intent, while
 * thumbnails, outline and search each reopen the document through the content URI, so both extras
 * must point at the same PDF. Each feature parses on the IO dispatcher and then updates views and
 * adapters on the main thread, showing the tvDd progress bar while it works. Thumbnails and
 * outline load on first request into lists shared with their adapters, so later taps only reveal
 * the llG or llG2 overlay.
 */
package com.example.pdfreader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.barteksc.pdfviewer.PDFView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.ui.adapter.BitmapAdapter
import com.dorromex.bdgk.ui.adapter.MlAdapter
import com.dorromex.bdgk.ui.dialog.SeachDialog
import com.dorromex.bdgk.ui.page.main.newadd.PdfThumbnailGenerator
import com.lxj.xpopup.XPopup
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import com.tom_roush.pdfbox.text.PDFTextStripper

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfReaderActivity : AppCompatActivity() {

    /**
     * Progress indicator shared by thumbnail, outline and search loading; each path shows it
     * before starting work and hides it when done.
     */
    private lateinit var tvDd : ProgressBar
    companion object {
        private const val KEY_URI = "key_uri"
        /**
         * uri is used for parsing and thumbnails, filePath is the file path rendered by PDFView, title is
         * the title, and index is the zero-based starting page passed to the load callback.
         */
        fun createIntent(context: Context, uri: Uri,filePath: String,title:String,index: Int): Intent =
            Intent(context, PdfReaderActivity::class.java)
                .apply {
                    // The keys written here ("url", "pageIndex", "bt" and KEY_URI) must match the
                    // reads in onCreate, or those reads return null or the default.
                    putExtra(KEY_URI, uri)
                    putExtra("url", filePath)
                    putExtra("pageIndex", index)
                    putExtra("bt", title)
                }
    }

    lateinit var pdfView: PDFView
    private lateinit var pdfUri: Uri
    /**
     * Zero-based page indexes that matched the last query, in page order; searchIndex points at
     * the match currently shown.
     */
    private var searchPages: List<Int> = emptyList()
    private var searchIndex = 0

    var llG :LinearLayout? = null


    var llG2:LinearLayout? = null


    /**
     * Backing list of BitmapAdapter. It is filled in place by addBitmap, so the adapter only needs
     * a notify call afterwards, not a new list.
     */
    var bitmap:ArrayList<Bitmap> = arrayListOf()
    /**
     * Backing list of MlAdapter, filled from items once the outline has loaded; row positions line
     * up with items, which the outline click handler relies on.
     */
    var outlineTitles:ArrayList<String> = arrayListOf()

    var dis: AlertDialog?=null

    var searchDialog: SeachDialog? = null

    /**
     * Handles for the running load jobs; checking isActive stops a second tap from starting a
     * parallel load.
     */
    private var thumbJob: Job? = null

    private var outlineJob: Job? = null

    lateinit var thumbnailAdapter:BitmapAdapter

    lateinit var outlineAdapter:MlAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_reader)

        pdfView = findViewById(R.id.pdfView)
        tvDd = findViewById(R.id.tvDd)
        val tvMl:TextView = findViewById(R.id.tvMl)
        val ivBack:ImageView = findViewById(R.id.ivBack)
        val title:TextView = findViewById(R.id.tvTitle)

        val tvSs:TextView = findViewById(R.id.tvSs)

         llG = findViewById(R.id.llG)

        llG2 = findViewById(R.id.llG2)
        val rvImage:RecyclerView = findViewById(R.id.rvImage)

        val rvList:RecyclerView = findViewById(R.id.rvML)
        val tvYl:TextView = findViewById(R.id.tvYl)

        tvMl.setOnClickListener {
            showOutlineDialog()
        }

        tvSs.setOnClickListener {
            showSearchDialog()
        }

        llG?.setOnClickListener {
            llG?.visibility = View.GONE
        }

        llG2?.setOnClickListener {
            llG2?.visibility = View.GONE
        }


        // Thumbnails load lazily: an empty list means not yet loaded, so the first tap starts a
        // background job, and any later tap only shows the cached strip.
        tvYl.setOnClickListener {
            if(bitmap.size == 0){
                if (thumbJob?.isActive == true) return@setOnClickListener
                tvDd.visibility = View.VISIBLE
                thumbJob = lifecycleScope.launch(Dispatchers.IO) {
                    addBitmap()
                }
            }else{
                llG?.visibility = View.VISIBLE
            }

        }

        ivBack.setOnClickListener {

            finish()

        }

        // The URI is required because every parsing path reopens the PDF from it; without it
        // onCreate throws and the activity does not start.
        pdfUri = intent.getParcelableExtra(KEY_URI)
            ?: throw IllegalArgumentException("Missing PDF uri")

        val url = intent.getStringExtra("url")

        thumbnailAdapter = BitmapAdapter(bitmap)

        outlineAdapter = MlAdapter(outlineTitles)

        // A thumbnail's list position is used directly as the page index for jumpTo; setMyIndex
        // records the selected row and the full notify redraws every row.
        thumbnailAdapter.setOnItemClickListener { _, view, position ->

            thumbnailAdapter.setMyIndex(position)

            thumbnailAdapter.notifyDataSetChanged()

            Log.e("getParcelableExtra",position.toString()+"----")

            pdfView.jumpTo(position,true)

        }

        rvList.layoutManager = LinearLayoutManager(this)

        rvImage.layoutManager = LinearLayoutManager(this)

        rvImage.adapter= thumbnailAdapter
        rvList.adapter= outlineAdapter

        // The page comes from items, not from the adapter's strings, so a row at position n jumps
        // to items[n].pageIndex.
        outlineAdapter.setOnItemClickListener { _, view, position ->


            val pageIndex = items.get(position).pageIndex

            llG2?.visibility = View.GONE
            pdfView.jumpTo(pageIndex,true)
            Log.e("getParcelableExtra",position.toString()+"----")

        }

        title.text = intent.getStringExtra("bt")

        val pageIndex = intent.getIntExtra("pageIndex", 0);

        // The onLoad listener gets the starting page from the intent, defaulting to 0, along with
        // this activity.
        val file = File(url)
        pdfView.fromFile(file)
            .onLoad(PdfReaderActivityJumpToStartPage(pageIndex, this))
            .load()

    }

    /**
     * Runs on the IO dispatcher when called from tvYl. It clears the list, asks
     * PdfThumbnailGenerator for the page count, and renders 300x400 thumbnails for i from 0
     * through totalPages inclusive, dropping null results. A negative count skips rendering
     * entirely, yet the overlay is still shown.
     */
    suspend fun addBitmap(){

        bitmap.clear()

        val totalPages = PdfThumbnailGenerator.getTotalPages(
            this,
            pdfUri
        )

        if(totalPages>=0){

            for (i in 0..totalPages) {
                val item = PdfThumbnailGenerator.generateThumbnail(
                    this,
                    pdfUri,
                    i,
                    300,
                    400
                )
                if(item!=null){
                    bitmap.add(item)
                }
            }

        }

        // View and adapter changes must happen on the main thread, since this method runs on an IO
        // thread.
        this.runOnUiThread {
            llG?.visibility = View.VISIBLE
            tvDd.visibility = View.GONE
            thumbnailAdapter.notifyDataSetChanged()

        }

    }

    /**
     * When the outline is already cached, this only reveals the panel. Otherwise it parses once in
     * the background; launchWhenStarted keeps the UI part suspended until the activity is at least
     * started.
     */
    private fun showOutlineDialog() {

        if(items.size>0){
            llG2?.visibility = View.VISIBLE
        }else{
            if (outlineJob?.isActive == true) return
            tvDd.visibility = View.VISIBLE
            outlineJob = lifecycleScope.launchWhenStarted {
                val outline = withContext(Dispatchers.IO) { loadOutline() }

                // An empty result covers both a PDF without an outline and a parse failure,
                // because loadOutline clears items in the catch block.
                if (outline.size == 0) {
                    AlertDialog.Builder(this@PdfReaderActivity)
                        .setTitle(R.string.outline_title)
                        .setMessage("无目录或解析失败")
                        .setPositiveButton(android.R.string.ok,null)
                        .show()
                    tvDd.visibility = View.GONE

                    return@launchWhenStarted
                }


                // outlineTitles is filled from items, which loadOutline has just populated, rather than
                // from outline. Both refer to the same list here.
                outlineTitles.addAll(items.map { it.displayTitle })

                llG2?.visibility = View.VISIBLE


                outlineAdapter.notifyDataSetChanged()

                tvDd.visibility = View.GONE


            }

        }

    }

    /**
     * The query is trimmed, and an empty query starts no search.
     */
    private fun showSearchDialog() {
        val input = EditText(this)
        input.hint = getString(R.string.search_hint)
        val d =  AlertDialog.Builder(this)
            .setTitle(R.string.search)
            .setView(input)
            .setPositiveButton("搜索") { _, _ ->
                val query = input.text?.toString()?.trim().orEmpty()
                if (query.isNotEmpty()) performSearch(query)
            }
            .setNegativeButton("取消", null)
            .show()

        d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.black))
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.black))

    }

    /**
     * Stores the new match list and resets searchIndex before any dialog reads them, then jumps to
     * the first matching page.
     */
    private fun performSearch(query: String) {

        tvDd.visibility = View.VISIBLE

        lifecycleScope.launchWhenStarted {
            val pages = withContext(Dispatchers.IO) { searchPages(query) }

            searchPages = pages
            searchIndex = 0
            if (pages.isEmpty()) {
                AlertDialog.Builder(this@PdfReaderActivity)
                    .setTitle(R.string.search_results_title)
                    .setMessage(getString(R.string.no_results))
                    .setPositiveButton(android.R.string.ok,null)
                    .show()

                tvDd.visibility = View.GONE

            } else {

                tvDd.visibility = View.GONE

                pdfView.jumpTo(pages.first(), true)
                showSearchNavigateDialog(query)
            }
        }
    }

    /**
     * The dialog callback passes a type: 0 moves to the next match and 1 to the previous one, both
     * wrapping around. With 3 matches, next from index 2 gives (2+1)%3 = 0, and previous from
     * index 0 gives 3-1 = 2. The shown text uses searchIndex+1, so it counts from one.
     */
    private fun showSearchNavigateDialog(query: String) {


        try {

            val desc = "共${searchPages.size}页包含 \"$query\"，当前第${searchIndex + 1}个"

            searchDialog = SeachDialog(this,desc, onOk = { type ->

                when (type) {
                    0 -> {
                        if (searchPages.isEmpty()) return@SeachDialog
                        searchIndex = (searchIndex + 1) % searchPages.size
                        pdfView.jumpTo(searchPages[searchIndex], true)
                        val desc = "共${searchPages.size}页包含 \"$query\"，当前第${searchIndex + 1}个"
                        searchDialog?.setInfo(desc)
                    }
                    1 -> {
                        if (searchPages.isEmpty()) return@SeachDialog
                        searchIndex = if (searchIndex - 1 < 0) searchPages.size - 1 else searchIndex - 1
                        pdfView.jumpTo(searchPages[searchIndex], true)
                        val desc = "共${searchPages.size}页包含 \"$query\"，当前第${searchIndex + 1}个"
                        searchDialog?.setInfo(desc)
                    }
                }


            })

            // Any exception raised while building or showing the popup is logged, and no
            // navigation dialog appears.
            XPopup.Builder(this).asCustom(searchDialog).show()

        }catch (e:Exception){
            Log.e("showSearchNavigateDialog",e.localizedMessage)

        }

    }

    /**
     * Cache for parsed outline entries. loadOutline clears and refills it, then returns this same
     * list, so outline and items are one object.
     */
    val items = mutableListOf<OutlineItem>()

    /**
     * Uses the item's direct page destination first, then a GoTo action's page destination.
     * Returns -1 when neither exists, or when the page is not found in doc.pages, because
     * indexOfFirst returns -1 on no match.
     */
    private fun resolvePageIndex(doc: PDDocument, item: PDOutlineItem): Int {
        val dest = item.destination
        val action = item.action
        val pdPage = when (dest) {
            is PDPageDestination -> dest.page
            else -> if (action is PDActionGoTo) (action.destination as? PDPageDestination)?.page else null
        } ?: return -1
        // Get zero-based index
        val pages = doc.pages
        return pages.indexOfFirst { it == pdPage }
    }

    data class OutlineItem(val title: String, val pageIndex: Int,val level: Int) {
        /**
         * Indents two spaces per level and shows a one-based page. For level 2, title Intro and
         * pageIndex 4, the text is four spaces, then the bullet and title, with page number 5.
         */
        val displayTitle: String get() = "  ".repeat(level) + "• $title (第${pageIndex + 1}页)"
    }

    /**
     * Depth-first walk over an outline subtree. Entries whose page cannot be resolved are left
     * out, but their children are still visited, so a child can appear without its parent.
     */
    private  fun collectOutline(doc: PDDocument, node: PDOutlineItem, level: Int, out: MutableList<OutlineItem>) {
        val title = node.title ?: "(未命名)"
        val index = resolvePageIndex(doc, node)
        if (index >= 0) out.add(OutlineItem(title, index,level))
        var child = node.firstChild
        while (child != null) {
            collectOutline(doc, child, level + 1, out)
            child = child.nextSibling
        }
    }

    /**
     * Clears items first, so a new load never appends to older results. If the PDF has no outline,
     * items is returned empty. On any exception, whatever was collected so far is discarded.
     */
    internal suspend fun loadOutline(): List<OutlineItem> = withContext(Dispatchers.IO) {
        items.clear()
        try {
            val inputStream = contentResolver.openInputStream(pdfUri)
            inputStream?.use { stream ->
                PDDocument.load(stream).use { doc ->
                    val outline = doc.documentCatalog.documentOutline ?: return@withContext items
                    var node = outline.firstChild
                    while (node != null) {
                        collectOutline(doc, node, 0, items)
                        node = node.nextSibling
                    }
                }
            }
        }catch (e:Exception){
            Log.e("loadOutline",e.localizedMessage)
            items.clear()
        }
        items
    }

    /**
     * Extracts text one page at a time and records the zero-based index of each page that contains
     * the query, ignoring case. If the stream cannot be opened, or parsing throws, the result is
     * empty or holds only the pages matched so far.
     */
    internal suspend fun searchPages(query: String): List<Int> = withContext(Dispatchers.IO) {
        val result = mutableListOf<Int>()
        try {
            val input = contentResolver.openInputStream(pdfUri) ?: return@withContext result
            input.use { ins ->
                PDDocument.load(ins).use { doc ->
                    val stripper = PDFTextStripper()
                    // Sorting by position makes the extracted text follow visual reading order, so
                    // a phrase split across separate text runs can still match.
                    stripper.sortByPosition = true
                    val pageCount = doc.pages.count
                    for (i in 0 until pageCount) {
                        // PDFTextStripper pages are 1-based
                        stripper.startPage = i + 1
                        stripper.endPage = i + 1
                        val text = stripper.getText(doc)
                        if (text.contains(query, ignoreCase = true)) result.add(i)
                    }
                }
            }
        }catch (e:Exception){
            Log.e("showSearchNavigateDialog",e.localizedMessage)

        }

        result
    }

}
