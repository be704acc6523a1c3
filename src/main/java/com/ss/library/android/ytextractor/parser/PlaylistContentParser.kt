/*
 * Turns a playlist browse response into a PlaylistContent. parse finds the array element that
 * carries a "response" object and reads the videos, name, thumbnail, playlist id and owner channel
 * from it. It uses getChains with the path constants in the companion object. Most absent parts
 * fall back to empty strings, null or an empty list, but some gaps throw.
 */
package com.ss.library.android.ytextractor.parser

import androidx.core.util.Predicate
import com.github.kittinunf.fuel.json.FuelJson
import com.ss.library.android.ytextractor.extentions.JSONExtractException
import com.ss.library.android.ytextractor.extentions.extractText
import com.ss.library.android.ytextractor.extentions.findOrNull
import com.ss.library.android.ytextractor.extentions.getChains
import com.ss.library.android.ytextractor.extentions.iterator
import com.ss.library.android.ytextractor.model.PlaylistImages
import com.ss.library.android.ytextractor.model.content.PlaylistContent
import com.ss.library.android.ytextractor.model.content.VideoContent
import org.json.JSONArray
import org.json.JSONObject

class PlaylistContentParser : Parser<PlaylistContent> {
    private fun getPlaylistContents(responseObj: JSONObject): List<VideoContent> {
        val playlistContentArr = responseObj.getChains<JSONArray>(
            KEY_CHAIN_PLAYLIST_CONTENTS
        )
        // Items other than videos, such as a continuation, are skipped; a missing path gives an
        // empty list.
        return playlistContentArr?.iterator()?.asSequence()?.mapNotNull {
            it.optJSONObject("playlistVideoRenderer")?.let { video -> VideoContent.fromJsonObject(video) }
        }?.toList() ?: emptyList()
    }

    override fun parse(initialData: FuelJson): PlaylistContent {
        // Each element is cast to JSONObject inside the predicate, so a non-object element before
        // the match throws ClassCastException. The first element with a "response" key wins.
        val responseObj = initialData.array().findOrNull<JSONObject>(Predicate<Any> { (it as JSONObject).has("response") })
            ?.getJSONObject("response")
            ?: throw JSONExtractException("Could not find `response` object")

        val playlistContents = getPlaylistContents(responseObj)
        val microformatDataRendererObj =
            responseObj.getChains<JSONObject>("microformat.microformatDataRenderer")
        // A missing renderer gives an empty name and a null thumbnail object. A renderer that
        // lacks "title" or "thumbnail" makes the getter throw.
        val playlistName = microformatDataRendererObj?.getString("title") ?: ""
        val images = PlaylistImages.fromJsonObject(
            microformatDataRendererObj?.getJSONObject("thumbnail")
        )

        // This path and the owner path index arrays at items.0 and items.1. A sidebar with too few
        // items therefore throws from the array step rather than yielding null.
        val playlistSidebarPrimaryInfoRendererObj =
            responseObj.getChains<JSONObject>(KEY_CHAIN_PLAYLIST_SIDEBAR_PRIMARY_INFO_RENDERER)
        val playlistId = playlistSidebarPrimaryInfoRendererObj?.getChains<String>(
            KEY_CHAIN_PLAYLIST_ID
        ) ?: ""

        val miniChannelContentObj =
            responseObj.getChains<JSONObject>(KEY_CHAIN_MINI_CHANNEL_CONTENT)
        // Null when the owner block is absent. Inside it, a missing id or title becomes an empty
        // string.
        val miniChannelContent = miniChannelContentObj?.let {
            val channelId = it.getChains<String>(KEY_CHAIN_CHANNEL_ID) ?: ""
            val channelTitleObj = it.getChains<JSONObject>(KEY_CHAIN_CHANNEL_TITLE)
            val channelTitle = channelTitleObj?.extractText() ?: ""

            PlaylistContent.MiniChannelContent(
                channelId,
                channelTitle
            )
        }

        // The fifth argument is a fixed 0 rather than a value read from the response.
        return PlaylistContent(
            playlistId, playlistName, images, miniChannelContent, 0, playlistContents
        )
    }

    companion object {
        /**
         * Numeric segments pick array entries: the first tab, the first section and the first item
         * section. Like the sidebar paths, an array with too few entries throws.
         */
        private const val KEY_CHAIN_PLAYLIST_CONTENTS =
            "contents.twoColumnBrowseResultsRenderer.tabs.0.tabRenderer.content.sectionListRenderer.contents.0.itemSectionRenderer.contents.0.playlistVideoListRenderer.contents"
        private const val KEY_CHAIN_MINI_CHANNEL_CONTENT =
            "sidebar.playlistSidebarRenderer.items.1.playlistSidebarSecondaryInfoRenderer.videoOwner"
        private const val KEY_CHAIN_CHANNEL_ID =
            "videoOwnerRenderer.navigationEndpoint.browseEndpoint.browseId"
        private const val KEY_CHAIN_CHANNEL_TITLE =
            "videoOwnerRenderer.title"
        private const val KEY_CHAIN_PLAYLIST_SIDEBAR_PRIMARY_INFO_RENDERER =
            "sidebar.playlistSidebarRenderer.items.0.playlistSidebarPrimaryInfoRenderer"
        private const val KEY_CHAIN_PLAYLIST_ID =
            "navigationEndpoint.watchEndpoint.playlistId"
    }
}
