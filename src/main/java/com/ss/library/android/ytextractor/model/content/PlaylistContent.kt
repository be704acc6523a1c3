/*
 * A parsed playlist page: identity, name, images, video count and the videos listed; channel is
 * null when absent.
 */
package com.ss.library.android.ytextractor.model.content

import com.ss.library.android.ytextractor.model.PlaylistImages

class PlaylistContent(
    val playlistId: String,
    val name: String,
    val images: PlaylistImages,
    val channel: MiniChannelContent?,
    val videoCount: Int,
    val items: List<VideoContent>
) {
    class MiniChannelContent(val channelId: String, val channelTitle: String)
}
