/*
 * Turns fetched JSON into a typed result; the extractors call parse from onFetched.
 */
package com.ss.library.android.ytextractor.parser

import com.github.kittinunf.fuel.json.FuelJson

interface Parser<T> {
    fun parse(initialData: FuelJson): T
}
