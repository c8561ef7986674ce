// Stand-in for the app server's manual files (part of the backend stand-in): a small PDF for each relative pdf_url the seed names.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets

/**
 * Every `pdf_url` in the seed that is a path on this server (`manuals/v1000.pdf`) is stored as an
 * object under `/<pdf_url>`, so a GET of the URL the app builds from it gives a PDF of [PAGES] pages,
 * each naming the file and its page number.
 */
object ManualFiles {
    private const val PAGES = 3

    fun store(store: Store, seed: String) {
        val urls = LinkedHashSet<String>()
        collect(JsonParser.parseString(seed), urls)
        urls.filter { !it.contains("://") && it.isNotBlank() }.forEach { url ->
            store.putObject("/" + url.trimStart('/'), pdf(url.substringAfterLast('/')), "application/pdf")
        }
    }

    private fun collect(element: JsonElement, into: MutableSet<String>) {
        when {
            element.isJsonArray -> element.asJsonArray.forEach { collect(it, into) }
            element.isJsonObject -> element.asJsonObject.entrySet().forEach { (key, value) ->
                if (key == "pdf_url" && value.isJsonPrimitive) into.add(value.asString) else collect(value, into)
            }
        }
    }

    /** A plain PDF 1.4 file: catalog, page tree, one Helvetica font, [PAGES] pages of one text line each. */
    fun pdf(name: String): ByteArray {
        val objects = ArrayList<String>()
        val kids = (0 until PAGES).joinToString(" ") { "${4 + it * 2} 0 R" }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>")
        objects.add("<< /Type /Pages /Kids [$kids] /Count $PAGES >>")
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        for (page in 1..PAGES) {
            val text = "$name - page $page".replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            val content = "BT /F1 18 Tf 72 720 Td ($text) Tj ET"
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + (page - 1) * 2} 0 R >>")
            objects.add("<< /Length ${content.length} >>\nstream\n$content\nendstream")
        }
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(StandardCharsets.ISO_8859_1))
        write("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            val at = out.size()
            write("${i + 1} 0 obj\n$body\nendobj\n")
            at
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }
}
