// Stand-in for the app server's files (part of the backend stand-in): a small PDF for each relative pdf_url and pdf book_url/file_url the seed names, a solid-colour PNG for each relative picture.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * Every `pdf_url` and `.pdf` `book_url`/`file_url` (documents) in the seed that is a path on this server (`manuals/v1000.pdf`)
 * is stored as an object under `/<path>`, so a GET of its URL gives a PDF of [PAGES] pages, each
 * naming the file and its page number; every `.png`/`.jpg` path (banners, covers, goods, avatars)
 * gets a small PNG of one colour, a different one for each picture.
 */
object ManualFiles {
    private const val PAGES = 3

    fun store(store: Store, seed: String) {
        val urls = LinkedHashSet<String>()
        collect(JsonParser.parseString(seed), urls)
        urls.filter { !it.contains("://") && it.isNotBlank() }.forEachIndexed { i, url ->
            val path = "/" + url.trimStart('/')
            if (url.endsWith(".pdf")) store.putObject(path, pdf(url.substringAfterLast('/')), "application/pdf")
            else store.putObject(path, png(java.awt.Color.HSBtoRGB(i * 0.618f % 1f, 0.5f, 0.9f)), "image/png")
        }
    }

    private val picture = Regex(".+\\.(png|jpg)")

    private fun collect(element: JsonElement, into: MutableSet<String>) {
        when {
            element.isJsonArray -> element.asJsonArray.forEach { collect(it, into) }
            element.isJsonObject -> element.asJsonObject.entrySet().forEach { (key, value) ->
                if (!value.isJsonPrimitive) collect(value, into)
                else if (key == "pdf_url" || (key == "book_url" || key == "file_url") && value.asString.endsWith(".pdf") || value.asString.matches(picture)) into.add(value.asString)
            }
        }
    }

    /** A 16 x 16 PNG of one colour (RGB). */
    private fun png(rgb: Int): ByteArray {
        val row = ByteArray(1 + 16 * 3).also { r -> for (x in 0 until 16) for (c in 0..2) r[1 + x * 3 + c] = (rgb shr (16 - 8 * c)).toByte() }
        val out = ByteArrayOutputStream()
        fun chunk(type: String, data: ByteArray) {
            val body = type.toByteArray(StandardCharsets.ISO_8859_1) + data
            val crc = java.util.zip.CRC32().apply { update(body) }.value.toInt()
            out.write(ByteBuffer.allocate(4).putInt(data.size).array()); out.write(body); out.write(ByteBuffer.allocate(4).putInt(crc).array())
        }
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(8).put(2).put(0).put(0).put(0).array())
        val raw = ByteArrayOutputStream().also { r -> repeat(16) { r.write(row) } }.toByteArray()
        chunk("IDAT", ByteArrayOutputStream().also { z -> java.util.zip.DeflaterOutputStream(z).use { it.write(raw) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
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
