/*
 * Builds a VideoContent from one renderer JSON object: videoId and title are required, and
 * getString or getJSONObject throws JSONException when either is missing, while the other fields
 * fall back to defaults.
 */
package com.ss.library.android.ytextractor.model.content

import com.ss.library.android.ytextractor.extentions.FunctionsKt
import com.ss.library.android.ytextractor.extentions.extractText
import com.ss.library.android.ytextractor.extentions.iterator
import com.ss.library.android.ytextractor.model.VideoImages
import org.json.JSONObject

/**
 * A video row of a search page (videoRenderer) or of a playlist page (playlistVideoRenderer).
 */
class VideoContent(
    val videoId: String,
    val title: String,
    val channelTitle: String,
    val duration: Long,
    val images: VideoImages,
    val isLiveVideo: Boolean
) {
    companion object {
        fun fromJsonObject(obj: JSONObject): VideoContent {
            // Live streams carry a LIVE badge and no length.
            val isLive = obj.optJSONArray("badges")?.iterator()?.asSequence()?.any {
                // A row counts as live when any badge's style contains LIVE; a missing badges
                // array gives false.
                it.optJSONObject("metadataBadgeRenderer")?.optString("style")?.contains("LIVE") == true
            } ?: false
            // Any length text goes to convertTimeStringToMillisecond; with no lengthText the
            // duration is 0.
            val length = obj.optJSONObject("lengthText")?.extractText()
            // The channel name comes from ownerText, else shortBylineText, else an empty string.
            return VideoContent(
                obj.getString("videoId"),
                obj.getJSONObject("title").extractText() ?: "",
                (obj.optJSONObject("ownerText") ?: obj.optJSONObject("shortBylineText"))?.extractText() ?: "",
                length?.let { FunctionsKt.convertTimeStringToMillisecond(it) } ?: 0L,
                VideoImages.fromJsonObject(obj.optJSONObject("thumbnail")),
                isLive
            )
        }
    }
}
