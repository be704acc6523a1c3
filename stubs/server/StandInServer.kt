// Stand-in for the servers the app talks to (SoundCloud API v2, YouTube pbj=1 pages, query suggestions, the remote
// config, thumbnails, audio): one HTTP server on this machine answering from catalog.json.
package com.android.apps.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

class StandInServer {
    /** The data every answer is computed from; a test may change it between requests. */
    val catalog: JsonObject = JsonParser.parseString(
        StandInServer::class.java.getResource("/server/catalog.json")!!.readText()
    ).asJsonObject
    lateinit var baseUrl: String
        private set
    private var server: HttpServer? = null
    private val png = ByteArrayOutputStream().also {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x60, 0x7D, 0x8B); fillRect(0, 0, 16, 16) }
        ImageIO.write(image, "png", it)
    }.toByteArray()

    fun start(): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}"
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun list(key: String) = catalog.getAsJsonArray(key).map { it.asJsonObject }
    private fun JsonObject.str(key: String) = get(key).asString
    private fun find(key: String, id: String?) = list(key).firstOrNull { it.str("id") == id }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val params = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        when {
            path == "/config.json" -> send(exchange, catalog["config"])
            // Every image path gets the same 16×16 flat-colour PNG, built once when the server is
            // constructed, whatever size or name is asked for. The real image hosts serve the
            // picture of that item instead.
            path.startsWith("/img/") -> send(exchange, 200, "image/png", png)
            path.startsWith("/audio/") -> audio(exchange, path.removePrefix("/audio/").removeSuffix(".wav"))
            path == "/suggest/complete/search" -> suggest(exchange, params["q"] ?: "")
            path.startsWith("/youtube/") -> youtube(exchange, path.removePrefix("/youtube"), params)
            path.startsWith("/soundcloud/") && params["client_id"].isNullOrEmpty() -> send(exchange, 401)
            path.startsWith("/soundcloud/") -> soundcloud(exchange, path.removePrefix("/soundcloud"), params)
            else -> send(exchange, 404)
        }
    }

    private fun send(exchange: HttpExchange, code: Int, type: String = "text/plain", body: ByteArray = ByteArray(0)) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun send(exchange: HttpExchange, json: JsonElement?) =
        if (json == null) send(exchange, 404) else send(exchange, 200, "application/json", json.toString().toByteArray())

    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.filter { it.second != null }.forEach { (key, value) -> add(key, element(value)) }
    }

    private fun element(value: Any?): JsonElement = when (value) {
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is List<*> -> JsonArray().apply { value.forEach { add(element(it)) } }
        else -> JsonNull.INSTANCE
    }

    /** Whether every word of the query is in one of the texts. */
    private fun matches(query: String, vararg texts: String): Boolean {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        return words.isNotEmpty() && words.all { word -> texts.any { it.lowercase().contains(word) } }
    }

    // A PCM 16-bit mono sine tone as long as the song, so that the player needs no codec.
    private fun audio(exchange: HttpExchange, id: String) {
        val song = find("tracks", id) ?: find("videos", id) ?: return send(exchange, 404)
        val rate = 8000
        // The body is a 44-byte WAV header followed by a sine tone at 8000 samples a second,
        // lasting the song's duration in milliseconds, in place of a real recording. For example,
        // a 30000 ms song gives 240000 samples, so the body is 480044 bytes.
        val samples = rate * song["duration"].asInt / 1000
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        // The pitch is 220 Hz plus the low byte of the id's hash, so it falls between 220 and 475
        // Hz and stays the same for a given id.
        val pitch = 220.0 + (id.hashCode() and 0xff)
        for (i in 0 until samples) wav.putShort((8000 * sin(2 * PI * pitch * i / rate)).toInt().toShort())
        send(exchange, 200, "audio/wav", wav.array())
    }

    // Suggestions answer ["query", ["completion", ...]]: the titles and artists holding the typed text.
    private fun suggest(exchange: HttpExchange, query: String) {
        val names = list("tracks").flatMap { listOf(it.str("title"), it.str("artist")) } +
            list("videos").map { it.str("title") }
        val found = names.map { it.lowercase() }.filter { it.contains(query.lowercase()) }.distinct().take(10)
        send(exchange, element(listOf(query, found)))
    }

    // ----- SoundCloud API v2 -----

    private fun track(track: JsonObject): JsonObject {
        val id = track.str("id")
        val transcoding = json(
            "url" to "$baseUrl/soundcloud/media/soundcloud:tracks:$id/stream/progressive", "preset" to "wav",
            "format" to json("protocol" to "progressive", "mime_type" to "audio/wav")
        )
        return json(
            "id" to track["id"], "kind" to "track", "title" to track["title"], "genre" to track["genre"],
            "duration" to track["duration"], "playback_count" to track["plays"],
            "artwork_url" to if (track["artwork"].asBoolean) "$baseUrl/img/sc/$id.png" else JsonNull.INSTANCE,
            "user" to json("username" to track["artist"], "avatar_url" to "$baseUrl/img/avatar/$id.png"),
            "media" to json("transcodings" to listOf(transcoding))
        )
    }

    // One page of a list, by the limit and offset parameters, as { collection, next_href }.
    private fun page(path: String, items: List<JsonElement>, params: Map<String, String>): JsonObject {
        val limit = params["limit"]?.toInt() ?: 10
        val offset = params["offset"]?.toInt() ?: 0
        val next = (params + mapOf("offset" to "${offset + limit}", "limit" to "$limit"))
            .map { "${it.key}=${it.value}" }.joinToString("&")
        return json(
            "collection" to items.drop(offset).take(limit), "total_results" to items.size,
            "next_href" to if (offset + limit < items.size) "$baseUrl/soundcloud$path?$next" else null
        )
    }

    private fun soundcloud(exchange: HttpExchange, path: String, params: Map<String, String>) {
        val tracks = list("tracks")
        when {
            path == "/tracks" -> {
                val ids = params["ids"]?.split(",") ?: listOf()
                send(exchange, element(ids.mapNotNull { id -> find("tracks", id)?.let { track(it) } }))
            }
            path.startsWith("/tracks/") -> send(exchange, find("tracks", path.removePrefix("/tracks/"))?.let { track(it) })
            path == "/search/tracks" -> send(exchange, page(path, tracks.filter {
                matches(params["q"] ?: "", it.str("title"), it.str("artist"))
            }.map { track(it) }, params))
            path == "/charts" -> {
                val genre = params["genre"]?.removePrefix("soundcloud:genres:")
                val chart = tracks.filter { genre == "all-music" || it.str("genre") == genre }
                    .sortedByDescending { it["plays"].asInt }
                send(exchange, page(path, chart.map { json("track" to track(it), "score" to it["plays"]) }, params))
            }
            path == "/mixed-selections" -> send(exchange, json("collection" to list("selections").map { selection ->
                val playlists = selection.getAsJsonArray("playlists").map { it.asJsonObject }.map { playlist ->
                    val id = playlist.str("id")
                    json(
                        "id" to playlist["id"], "kind" to "playlist", "title" to playlist["title"],
                        "artwork_url" to if (playlist["artwork"].asBoolean) "$baseUrl/img/pl/$id.png" else JsonNull.INSTANCE,
                        "user" to json("username" to playlist["user"], "avatar_url" to "$baseUrl/img/avatar/pl$id.png"),
                        "track_count" to playlist.getAsJsonArray("tracks").size()
                    )
                }
                json(
                    "urn" to "soundcloud:selections:${selection.str("id")}", "id" to selection["id"],
                    "title" to selection["title"], "description" to selection["description"],
                    "items" to json("collection" to playlists)
                )
            }))
            path.startsWith("/media/soundcloud:tracks:") && path.endsWith("/stream/progressive") -> {
                val id = path.removePrefix("/media/soundcloud:tracks:").substringBefore("/")
                send(exchange, find("tracks", id)?.let { json("url" to "$baseUrl/audio/$id.wav") })
            }
            else -> send(exchange, 404)
        }
    }

    // ----- YouTube pages in their pbj=1 shape: an array of parts, the data under "response" -----

    private fun text(text: String) = json("runs" to listOf(json("text" to text)))

    private fun renderer(video: JsonObject, ownerKey: String): JsonObject {
        val id = video.str("id")
        val seconds = video["duration"].asInt / 1000
        val live = video["live"]?.asBoolean == true
        return json(
            "videoId" to id, "title" to text(video.str("title")), ownerKey to text(video.str("channel")),
            "thumbnail" to json("thumbnails" to listOf(
                json("url" to "$baseUrl/img/vi/$id/hqdefault.png", "width" to 480, "height" to 360)
            )),
            "lengthText" to if (live) null else json("simpleText" to "%d:%02d".format(seconds / 60, seconds % 60)),
            "badges" to if (live) listOf(json("metadataBadgeRenderer" to json(
                "style" to "BADGE_STYLE_TYPE_LIVE_NOW", "label" to "LIVE NOW"
            ))) else null
        )
    }

    private fun youtube(exchange: HttpExchange, path: String, params: Map<String, String>) {
        val part = when (path) {
            "/results" -> searchPage(params)
            "/playlist" -> find("playlists", params["list"])?.let { playlistPage(it) }
            "/watch" -> find("videos", params["v"])?.let { video ->
                val live = video["live"]?.asBoolean == true
                val url = "$baseUrl/audio/${video.str("id")}.wav"
                // Every itag points at the same WAV URL, and the audio route ignores the itag
                // query parameter. The mimeType given here therefore does not match the audio/wav
                // body that is served, unlike YouTube, where each itag is a separate encoding.
                fun format(itag: Int, mimeType: String) = json("itag" to itag, "url" to "$url?itag=$itag", "mimeType" to mimeType)
                json("playerResponse" to json(
                    "videoDetails" to json("videoId" to video["id"], "title" to video["title"], "isLive" to live),
                    "streamingData" to if (live) json() else json(
                        "formats" to listOf(format(18, "video/mp4")),
                        "adaptiveFormats" to listOf(format(140, "audio/mp4"), format(251, "audio/webm"))
                    )
                ))
            }
            else -> null
        }
        send(exchange, part?.let { element(listOf(json("page" to path.removePrefix("/")), it)) })
    }

    // Four videos a page; the continuation token carries the offset of the next page and the query.
    private fun searchPage(params: Map<String, String>): JsonObject {
        val token = params["continuation"]?.let { String(Base64.getUrlDecoder().decode(it)) }
        val query = token?.substringAfter(":") ?: params["search_query"] ?: ""
        val offset = token?.substringBefore(":")?.toInt() ?: 0
        val found = list("videos").filter { matches(query, it.str("title"), it.str("channel")) }
        val next = if (offset + 4 < found.size) {
            val nextToken = Base64.getUrlEncoder().encodeToString("${offset + 4}:$query".toByteArray())
            listOf(json("nextContinuationData" to json("continuation" to nextToken)))
        } else null
        val contents = found.drop(offset).take(4).map { json("videoRenderer" to renderer(it, "ownerText")) }
        val section = json("contents" to contents, "continuations" to next)
        return json("response" to if (token != null) json("continuationContents" to json("itemSectionContinuation" to section))
        else json("contents" to json("twoColumnSearchResultsRenderer" to json("primaryContents" to json(
            "sectionListRenderer" to json("contents" to listOf(json("itemSectionRenderer" to section)))
        )))))
    }

    private fun playlistPage(playlist: JsonObject): JsonObject {
        val videos = playlist.getAsJsonArray("videos").mapNotNull { find("videos", it.asString) }
        val items = videos.map { json("playlistVideoRenderer" to renderer(it, "shortBylineText")) }
        val list = json("playlistVideoListRenderer" to json("contents" to items))
        val tab = json("tabRenderer" to json("content" to json("sectionListRenderer" to json(
            "contents" to listOf(json("itemSectionRenderer" to json("contents" to listOf(list))))
        ))))
        val owner = json("videoOwnerRenderer" to json(
            "title" to text(playlist.str("channel")),
            "navigationEndpoint" to json("browseEndpoint" to json("browseId" to playlist["channelId"]))
        ))
        return json("response" to json(
            "contents" to json("twoColumnBrowseResultsRenderer" to json("tabs" to listOf(tab))),
            "microformat" to json("microformatDataRenderer" to json(
                "title" to playlist["title"],
                "thumbnail" to json("thumbnails" to listOf(json("url" to "$baseUrl/img/vi/${videos.first().str("id")}/hqdefault.png")))
            )),
            "sidebar" to json("playlistSidebarRenderer" to json("items" to listOf(
                json("playlistSidebarPrimaryInfoRenderer" to json("navigationEndpoint" to json(
                    "watchEndpoint" to json("videoId" to videos.first()["id"], "playlistId" to playlist["id"])
                ))),
                json("playlistSidebarSecondaryInfoRenderer" to json("videoOwner" to owner))
            )))
        ))
    }
}
