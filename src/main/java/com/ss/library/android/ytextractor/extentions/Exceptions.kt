/*
 * Exception types for extraction: one with only a message for JSON path errors, one with a message
 * and an optional cause.
 */
package com.ss.library.android.ytextractor.extentions

class JSONExtractException(message: String) : Exception(message)

class ContentExtractingException(message: String, cause: Throwable?) : Exception(message, cause)
