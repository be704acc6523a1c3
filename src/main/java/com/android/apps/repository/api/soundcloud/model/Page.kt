package com.android.apps.repository.api.soundcloud.model

/**
 * The API v2 list shape: { "collection": [...], ... }.
 */
class Page<T>(val collection: List<T>)

class ChartItem(val track: Track)
