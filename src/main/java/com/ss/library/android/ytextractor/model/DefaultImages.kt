package com.ss.library.android.ytextractor.model

/**
 * Holds three image strings by size; open, so other image types may extend it.
 */
open class DefaultImages(val default: String, val medium: String, val high: String)
