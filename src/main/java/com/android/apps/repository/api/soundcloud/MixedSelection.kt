/*
 * Gson target for the mixed-selections response: named selections, each holding playlists read
 * through SelectionItemDeserializer.
 */
package com.android.apps.repository.api.soundcloud

import com.android.apps.repository.api.soundcloud.adapter.SelectionItemDeserializer
import com.google.gson.annotations.JsonAdapter

class MixedSelection(val collection: List<Selection>) {
    class Selection(val title: String, @JsonAdapter(SelectionItemDeserializer::class) val items: List<Playlist>) {
        class Playlist(val title: String, val artwork_url: String)
    }
}
