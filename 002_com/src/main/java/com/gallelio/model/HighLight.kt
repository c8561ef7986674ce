package com.gallelio.model

/**
 * A passage the reader marked; listeners hear of new, changed and removed ones.
 */
interface HighLight {
    /**
     * The kinds of change a highlight listener is told of.
     */
    enum class HighLightAction { NEW, DELETE, MODIFY }
}
