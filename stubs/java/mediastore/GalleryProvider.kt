// Stand-in for the device's media store (the gallery, content://media): answers every query of its tables with the
// pictures put in the gallery (the columns asked for, paged by offset/limit) and opens them for reading.
package mediastore

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.net.URLConnection

class GalleryProvider : ContentProvider() {
    /** The pictures in the gallery; the row id of each is its place + 1. */
    val pictures = ArrayList<File>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor {
        // paging as MediaProvider takes it: the limit/offset arguments, "N offset M" as the SQL limit, or in the sort order
        val sqlLimit = args?.getString("android:query-arg-sql-limit")?.let { "limit $it" }
        val paging = Regex("limit (\\d+)(?: offset (\\d+))?").find(sqlLimit ?: args?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER).orEmpty())?.groupValues
        val limit = args?.getInt(ContentResolver.QUERY_ARG_LIMIT, -1)?.takeIf { it >= 0 } ?: paging?.get(1)?.toInt() ?: Int.MAX_VALUE
        val offset = args?.getInt(ContentResolver.QUERY_ARG_OFFSET, 0)?.takeIf { it > 0 } ?: paging?.get(2)?.toIntOrNull() ?: 0
        val id = runCatching { ContentUris.parseId(uri) }.getOrDefault(-1L)
        val rows = pictures.withIndex().filter { id < 0 || it.index + 1L == id }.drop(offset).take(limit)
        val columns = (projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA))
        val cursor = MatrixCursor(columns.map { it.substringAfterLast(" AS ") }.toTypedArray())
        rows.forEach { (index, file) -> cursor.addRow(columns.map { column(it, index + 1L, file) }) }
        return cursor
    }

    /**
     * Selection and its arguments are ignored in this stub, so every row is returned, unlike
     * MediaStore, which filters rows by them.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        query(uri, projection, Bundle().apply { putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder) }, null)

    private fun column(name: String, id: Long, file: File): Any? {
        val bounds by lazy { BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) } }
        return when (name.substringAfterLast(" AS ")) {
            MediaStore.MediaColumns._ID -> id
            MediaStore.MediaColumns.DATA -> file.absolutePath
            MediaStore.MediaColumns.DISPLAY_NAME -> file.name
            MediaStore.MediaColumns.MIME_TYPE -> mime(file)
            MediaStore.MediaColumns.SIZE -> file.length()
            MediaStore.MediaColumns.WIDTH -> bounds.outWidth
            MediaStore.MediaColumns.HEIGHT -> bounds.outHeight
            MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.ORIENTATION -> 0
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
            MediaStore.MediaColumns.BUCKET_ID -> file.absoluteFile.parent.hashCode()
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> file.absoluteFile.parentFile?.name
            MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            "count" -> pictures.size
            else -> null
        }
    }

    private fun mime(file: File) = URLConnection.guessContentTypeFromName(file.name) ?: "image/jpeg"

    private fun file(uri: Uri) = pictures.getOrNull(ContentUris.parseId(uri).toInt() - 1)

    override fun getType(uri: Uri) = file(uri)?.let(::mime)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri) ?: throw java.io.FileNotFoundException(uri.toString()), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Inserts, updates and deletes change nothing in this stub, unlike MediaStore, which adds,
     * changes or removes rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
