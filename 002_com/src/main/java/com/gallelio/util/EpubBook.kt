package com.gallelio.util

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * An EPUB unpacked into a folder: its title and its chapters in reading order (the OPF spine).
 */
class EpubBook private constructor(val title: String, val chapters: List<Chapter>) {

    /** One spine entry: its href as the OPF names it and the unpacked file. */
    data class Chapter(val href: String, val file: File)

    companion object {
        /** Unpacks [epub] into [dir] and reads its package document. */
        @JvmStatic
        @Throws(IOException::class)
        fun open(epub: File, dir: File): EpubBook {
            unzip(epub, dir)
            val container = File(dir, "META-INF/container.xml")
            // The path is taken from the unpacked root. Only the first rootfile is read.
            val opfPath = firstAttribute(container, "rootfile", "full-path")
                ?: throw IOException("no rootfile in META-INF/container.xml")
            val opf = File(dir, opfPath)
            // Hrefs in the OPF resolve against the OPF's own folder.
            val base = opf.parentFile ?: dir
            val hrefs = HashMap<String, String>()
            val spine = ArrayList<String>()
            var title = ""
            opf.inputStream().use { input ->
                val parser = Xml.newPullParser()
                // Namespaces are on so parser.name is the local name, and dc:title matches
                // "title".
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
                parser.setInput(input, null)
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "item" -> hrefs[parser.getAttributeValue(null, "id")] = parser.getAttributeValue(null, "href")
                            "itemref" -> spine.add(parser.getAttributeValue(null, "idref"))
                            "title" -> if (title.isEmpty()) title = parser.nextText().trim()
                        }
                    }
                    event = parser.next()
                }
            }
            // Spine order is kept. Itemrefs whose idref no item lists are dropped.
            val chapters = spine.mapNotNull { id -> hrefs[id]?.let { Chapter(it, File(base, it)) } }
            if (chapters.isEmpty()) throw IOException("the EPUB lists no chapters")
            return EpubBook(title, chapters)
        }

        private fun unzip(epub: File, dir: File) {
            // The trailing separator stops a sibling folder such as "book2" from passing a prefix
            // check against "book".
            val root = dir.canonicalPath + File.separator
            ZipFile(epub).use { zip ->
                for (entry in zip.entries()) {
                    // An entry such as "../x" resolves outside dir and is refused below before
                    // anything is written.
                    val out = File(dir, entry.name)
                    // An entry must not write outside the book's folder.
                    if (!out.canonicalPath.startsWith(root)) throw IOException("bad entry ${entry.name}")
                    if (entry.isDirectory) {
                        out.mkdirs()
                        continue
                    }
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        }

        private fun firstAttribute(file: File, tag: String, attribute: String): String? {
            file.inputStream().use { input ->
                val parser = Xml.newPullParser()
                // Namespaces stay off here, so tag must match the name as written in the file.
                parser.setInput(input, null)
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && parser.name == tag) {
                        // Null when the first matching tag lacks the attribute. Later tags are not
                        // searched.
                        return parser.getAttributeValue(null, attribute)
                    }
                    event = parser.next()
                }
            }
            return null
        }
    }
}
