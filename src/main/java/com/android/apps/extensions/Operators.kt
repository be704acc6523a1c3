package com.android.apps.extensions

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import org.json.JSONArray
import org.json.JSONObject

operator fun JSONArray.iterator(): Iterator<JSONObject> {
    return (0 until length())
        .asSequence()
        .map { get(it) as JSONObject }
        .iterator()
}

/**
 * A null current value counts as empty. The values are added on the main thread to the value held
 * then, so additions from any thread all stay, in the order they were made.
 */
operator fun <T> MutableLiveData<List<T>>.plusAssign(values: List<T>) {
    Handler(Looper.getMainLooper()).post { this.value = (this.value ?: listOf()) + values }
}
