package com.ss.library.android.ytextractor.model

/**
 * Fixed set of media formats; the order of the constants sets their ordinal values.
 */
enum class MediaFormat { v3GPP, MPEG_4, WEBM, WEBMA, M4A, WEBMA_OPUS }
