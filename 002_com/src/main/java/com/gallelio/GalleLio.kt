package com.gallelio

import android.content.Context
import android.content.Intent
import com.gallelio.model.locators.ReadLocator
import com.gallelio.ui.activity.FolioActivity
import com.gallelio.util.AppUtil
import com.gallelio.util.OnHighlightListener
import com.gallelio.util.ReadLocatorListener
import com.dorromex.libs.utils.getContext

/**
 * EPUB reader entry: set the listeners, the place to resume and the settings, then openBook.
 */
class GalleLio private constructor(private val context: Context) {

    interface OnClosedListener {
        fun onGalleLioClosed()
    }

    /**
     * FolioActivity reads these fields when a book opens and on every page turn.
     */
    internal var onHighlightListener: OnHighlightListener? = null
    internal var readLocatorListener: ReadLocatorListener? = null
    internal var onClosedListener: OnClosedListener? = null
    /**
     * Used to resume only when its bookId matches the opened book; it is replaced on every page
     * turn.
     */
    internal var readLocator: ReadLocator? = null
    /**
     * While null, FolioActivity uses the saved settings, else the defaults.
     */
    internal var config: Config? = null

    fun setOnHighlightListener(listener: OnHighlightListener?): GalleLio = apply { onHighlightListener = listener }

    fun setReadLocatorListener(listener: ReadLocatorListener?): GalleLio = apply { readLocatorListener = listener }

    fun setOnClosedListener(listener: OnClosedListener?): GalleLio = apply { onClosedListener = listener }

    fun setReadLocator(readLocator: ReadLocator?): GalleLio = apply { this.readLocator = readLocator }

    /** Uses [config] for the next book; with [overrideConfig] it also replaces the saved settings. */
    fun setConfig(config: Config, overrideConfig: Boolean): GalleLio = apply {
        // Without overrideConfig, saved settings win over [config]; [config] is saved only when
        // nothing was saved before.
        this.config = if (overrideConfig || AppUtil.getSavedConfig(context) == null) {
            AppUtil.saveConfig(context, config)
            config
        } else {
            AppUtil.getSavedConfig(context)
        }
    }

    /** Opens the EPUB file at [path] in the reader; [bookId] names it in read locators. */
    fun openBook(path: String, bookId: String): GalleLio = apply {
        val intent = Intent(context, FolioActivity::class.java)
            .putExtra(FolioActivity.EXTRA_PATH, path)
            .putExtra(FolioActivity.EXTRA_BOOK_ID, bookId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /**
         * Volatile plus the second null check inside synchronized means threads racing here build
         * only one instance.
         */
        @Volatile
        private var instance: GalleLio? = null

        /** The reader, on the application context that MVVMLibs.init was given. */
        @JvmStatic
        fun get(): GalleLio = instance ?: synchronized(this) {
            instance ?: GalleLio(getContext()).also { instance = it }
        }
    }
}
