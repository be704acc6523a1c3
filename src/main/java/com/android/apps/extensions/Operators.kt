package com.android.apps.extensions

import androidx.lifecycle.MutableLiveData
import org.json.a
import org.json.b

operator fun a.iterator(): Iterator<b> {
    return (0 until e())
        .asSequence()
        .map { get(it) as b }
        .iterator()
}

/**
 * A null current value counts as empty. The sum is posted, not set at once.
 */
operator fun <T> MutableLiveData<List<T>>.plusAssign(values: List<T>) {
    val value = this.value ?: listOf()
    this.postValue(value + values)
}
