package com.gallelio.model.locators

import com.google.gson.Gson

/**
 * Where reading stopped: the book, the chapter (its href in the EPUB and its index in the reading
 * order) and how far down the chapter (0.0 - 1.0).
 */
data class ReadLocator(
    val bookId: String = "",
    val href: String = "",
    val chapterIndex: Int = 0,
    val progression: Double = 0.0,
    val created: Long = 0,
) {
    /**
     * Every field has a default, so the class has a no-arg constructor and Gson leaves absent
     * fields at these defaults.
     */
    companion object {
        /** The locator in [json], or null when there is none or it cannot be read. */
        @JvmStatic
        fun fromJson(json: String?): ReadLocator? {
            // null, empty and whitespace-only text give null without parsing.
            if (json.isNullOrBlank()) return null
            return try {
                Gson().fromJson(json, ReadLocator::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
