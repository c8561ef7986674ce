package com.gallelio.util

import com.gallelio.model.locators.ReadLocator

/**
 * Told where reading stands each time the reader moves to another page and when it closes.
 */
interface ReadLocatorListener {
    /**
     * Each call carries the position at that moment. The last call is where reading closed.
     */
    fun saveReadLocator(readLocator: ReadLocator)
}
