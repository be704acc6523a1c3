/*
 * One page of items, plus the token that asks for the next page.
 */
package com.android.apps.repository.api.youtube

open class Response<T>(val items: List<T>, val nextPageToken: String)
