/*
 * Shortcut that does an Observable's subscription work on Rx's IO scheduler.
 */
package com.android.apps.extensions

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.subscribeOnIO(): Observable<T> = subscribeOn(Schedulers.io())
