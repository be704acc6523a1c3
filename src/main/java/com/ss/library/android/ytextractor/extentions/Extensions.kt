/*
 * Walks org.json trees along dot-separated paths and scans JSONArray contents. Each getChains
 * version splits off the segment before the first dot and looks it up. It then passes the rest of
 * the path to whichever version matches the child's type, so object and array steps can alternate.
 * A failed object step prints a stack trace and yields null, while a failed array step throws.
 */
package com.ss.library.android.ytextractor.extentions

import androidx.core.util.Predicate
import org.json.JSONArray
import org.json.JSONObject

// Resolves a dot-separated key path such as "items.0.title".
fun <T> JSONObject.getChains(keyChains: String): T? {
    // With no dot, the whole string is the last segment; for "a.b", rightIndex is 1 and the key is
    // "a".
    val rightIndex = keyChains.indexOf(".").takeIf { it >= 0 } ?: keyChains.length
    val key = keyChains.substring(0, rightIndex)

    val next = opt(key)

    // The last segment's value is returned through an unchecked cast, so a wrong T fails only
    // where the caller uses the result.
    return if (rightIndex == keyChains.length) next as T?
    else when {
        next == null -> {
            JSONExtractException("Key not found: $key").printStackTrace()
            null
        }
        next is JSONObject || next is JSONArray -> {
            val subKeyChains = keyChains.substring(rightIndex + 1, keyChains.length)
            when (next) {
                is JSONObject -> next.getChains<T>(subKeyChains)
                is JSONArray -> next.getChains<T>(subKeyChains)
                else -> throw JSONExtractException("Reach last level of JSON")
            }
        }
        else -> {
            JSONExtractException("Reach last level of JSON").printStackTrace()
            null
        }
    }
}

/**
 * Elements are cast to JSONObject lazily, so a non-object element throws only when iteration
 * reaches it.
 */
operator fun JSONArray.iterator(): Iterator<JSONObject> = (0 until this.length()).asSequence().map { this[it] as JSONObject }.iterator()
fun <T> JSONArray.findOrNull(predicate: Predicate<Any>): T? {
    for (i in 0 until this.length()) {
        val e = this[i]
        if (predicate.test(e)) return e as T
    }

    return null
}

fun <T> JSONArray.getChains(keyChains: String): T? {
    val rightIndex = keyChains.indexOf(".").takeIf { it >= 0 } ?: keyChains.length
    val keyString = keyChains.substring(0, rightIndex)
    // Array segments must be numeric; a path such as "items.x" throws instead of returning null.
    val key = keyString
        .toIntOrNull() ?: throw JSONExtractException("Current key is string, need number: $keyString")

    val next = opt(key)
    return if (rightIndex == keyChains.length) next as T?
    else when {
        // Unlike the object version, a missing index or a non-container value before the last
        // segment throws. For example, "items.0.title" on an empty items array aborts the caller.
        next == null -> throw JSONExtractException("Key not found: $key")
        next is JSONObject || next is JSONArray -> {
            val subKeyChains = keyChains.substring(rightIndex + 1, keyChains.length)
            when (next) {
                is JSONObject -> next.getChains<T>(subKeyChains)
                is JSONArray -> next.getChains<T>(subKeyChains)
                else -> throw JSONExtractException("Reach last level of JSON")
            }
        }
        else -> throw JSONExtractException("Reach last level of JSON")
    }
}

fun JSONObject.extractText(html: Boolean = false): String? = FunctionsKt.extractText(this, html)
