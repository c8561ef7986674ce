package com.example.pdfreader

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.bdgk.R
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Job 15: a manual opens in the PDF reader; its outline, text search and page thumbnails work.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfReaderActivityTest {

    private fun manual(): File {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val file = File(app.cacheDir, "manual.pdf")
        PDDocument().use { doc ->
            val outline = PDDocumentOutline()
            listOf("Wiring", "Fault codes", "Parameters").forEachIndexed { i, chapter ->
                val page = PDPage()
                doc.addPage(page)
                PDPageContentStream(doc, page).use { text ->
                    text.beginText()
                    text.setFont(PDType1Font.HELVETICA, 14f)
                    text.newLineAtOffset(72f, 700f)
                    text.showText("$chapter of the inverter")
                    text.endText()
                }
                if (i != 1) {
                    val item = PDOutlineItem()
                    item.title = chapter
                    item.destination = PDPageFitDestination().also { it.page = page }
                    outline.addLast(item)
                }
            }
            doc.documentCatalog.documentOutline = outline
            doc.save(file)
        }
        return file
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("$what did not happen within 15 s")
    }

    @Test
    fun manualOpensWithOutlineSearchAndThumbnails() {
        val file = manual()
        val app = RuntimeEnvironment.getApplication()
        val intent = PdfReaderActivity.createIntent(app, Uri.fromFile(file), file.path, "变频器手册", 1)
        val reader = Robolectric.buildActivity(PdfReaderActivity::class.java, intent).setup().get()

        val pages = reader.pdfView.getChildAt(0) as RecyclerView
        waitFor("loading the PDF") { pages.adapter!!.itemCount == 3 }

        // Outline: only entries that point at a page, page numbers shown one-based.
        reader.findViewById<View>(R.id.tvMl).performClick()
        waitFor("reading the outline") { reader.outlineTitles.size == 2 }
        assertEquals(listOf("• Wiring (第1页)", "• Parameters (第3页)"), reader.outlineTitles)
        assertEquals(View.VISIBLE, reader.llG2!!.visibility)

        // Search: the pages whose text holds the query.
        reader.findViewById<View>(R.id.tvSs).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEditText(dialog.window!!.decorView)!!.setText("Fault")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("searching") { reader.searchDialog?.tvSeach?.text?.isNotEmpty() == true }
        assertEquals("共1页包含 \"Fault\"，当前第1个", reader.searchDialog!!.tvSeach!!.text.toString())

        // Thumbnails: one a page.
        reader.findViewById<View>(R.id.tvYl).performClick()
        waitFor("rendering thumbnails") { reader.llG!!.visibility == View.VISIBLE }
        assertEquals(3, reader.bitmap.size)
    }

    private fun findEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findEditText(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
