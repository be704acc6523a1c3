/*
 * Turns a search reply, given as a JSON array, into SearchResults holding video entries and a
 * continuation token. parse takes the element carrying "response", then descends through
 * getContentObject, getResultContentObject and getListContentArray. Each helper tries the
 * first-page layout, and falls back to the continuation-page layout when that lookup throws or
 * finds nothing. Only items with a videoRenderer become VideoContent, and a missing section gives
 * an empty list and an empty token.
 */
package com.ss.library.android.ytextractor.parser

import android.util.Log
import com.github.kittinunf.fuel.json.FuelJson
import com.ss.library.android.ytextractor.extentions.JSONExtractException
import com.ss.library.android.ytextractor.extentions.findOrNull
import com.ss.library.android.ytextractor.extentions.getChains
import com.ss.library.android.ytextractor.extentions.iterator
import com.ss.library.android.ytextractor.model.SearchResults
import com.ss.library.android.ytextractor.model.content.VideoContent
import org.json.JSONArray
import org.json.JSONObject

class SearchParser : Parser<SearchResults> {
    /**
     * Returns Any so each helper can cast the result to the type it expects, and the path is
     * passed as one dotted string.
     */
    private fun getChains(obj: JSONObject, keyChains: String): Any? = obj.getChains<Any>(keyChains)

    /**
     * A null lookup or a failed cast in the first branch both land in the catch, so
     * "continuationContents" is tried in either case.
     */
    private fun getContentObject(responseObject: JSONObject): JSONObject? {
        return try {
            getChains(responseObject, "contents.twoColumnSearchResultsRenderer.primaryContents")?.let {
                it as JSONObject
            } ?: throw JSONExtractException("Extract failed")
        } catch (e: Exception) {
            getChains(responseObject, "continuationContents")?.let { it as JSONObject }
        }
    }

    /**
     * The second path is the first without the "itemSectionRenderer" prefix, and null comes back
     * when neither resolves.
     */
    private fun getContinuousToken(responseObject: JSONObject): String? {
        return try {
            getChains(responseObject, "itemSectionRenderer.continuations.0.nextContinuationData.continuation")?.let {
                it as String?
            } ?: throw JSONExtractException("Extract failed")
        } catch (e: Exception) {
            getChains(responseObject, "continuations.0.nextContinuationData.continuation")?.let {
                it as String?
            }
        }
    }

    /**
     * The fallback uses getJSONArray, which throws if "contents" is absent, so that error leaves
     * parse uncaught.
     */
    private fun getListContentArray(responseObject: JSONObject): JSONArray? {
        return try {
            getChains(responseObject, "itemSectionRenderer.contents")?.let {
                it as JSONArray
            } ?: throw JSONExtractException("Extract failed")
        } catch (e: Exception) {
            responseObject.getJSONArray("contents")
        }
    }

    /**
     * Picks the first section whose itemSectionRenderer.contents resolves; the inner try makes a
     * non-object or failing entry count as no match.
     */
    private fun getResultContentObject(responseObject: JSONObject): JSONObject? {
        return try {
            Log.w("ContentObject", responseObject.toString())
            getChains(responseObject, "sectionListRenderer.contents")?.let {
                (it as JSONArray).findOrNull { contentObject ->
                    try {
                        Log.w("ResultContent", contentObject.toString())
                        getChains(contentObject as JSONObject, "itemSectionRenderer.contents")?.let { true } ?: false
                    } catch (e: Exception) {
                        false
                    }
                } as JSONObject?
            } ?: throw JSONExtractException("Extract failed")
        } catch (e: Exception) {
            // Continuation replies are tried in order: itemSectionContinuation directly, then the
            // same search over sectionListContinuation.contents.
            responseObject.optJSONObject("itemSectionContinuation")
                ?: getChains(responseObject, "sectionListContinuation.contents")?.let {
                    (it as JSONArray).findOrNull { contentObject ->
                        getChains(contentObject as JSONObject, "itemSectionRenderer.contents") != null
                    } as JSONObject?
                }
        }
    }

    override fun parse(initialData: FuelJson): SearchResults {
        val responseObject = (initialData.array().findOrNull {
            (it as JSONObject).has("response")
        } as JSONObject?)?.getJSONObject("response") ?: throw JSONExtractException("Response object not found")

        val contentObject = getContentObject(responseObject) ?: throw JSONExtractException(
            "Primary contents object not found"
        )

        // May be null, in which case parse returns an empty list and an empty token instead of
        // throwing.
        val resultContentObject = getResultContentObject(contentObject)

        return SearchResults(
            resultContentObject?.let {
                // Non-video entries are dropped, so a section of five items holding two
                // videoRenderer entries yields two VideoContent values.
                getListContentArray(it)?.iterator()?.asSequence()
                    ?.filter { it.has("videoRenderer") }
                    ?.map { it.getJSONObject("videoRenderer") }?.map { VideoContent.fromJsonObject(it) }?.toList() ?: listOf()
            } ?: listOf(),
            resultContentObject?.let {
                getContinuousToken(it)
            } ?: ""
        )
    }

}
