package com.android.apps.extensions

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
 * A null current value counts as empty. The sum is posted, not set at once.
 */
operator fun <T> MutableLiveData<List<T>>.plusAssign(values: List<T>) {
    val value = this.value ?: listOf()
    this.postValue(value + values)
}
