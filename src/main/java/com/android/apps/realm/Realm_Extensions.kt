/*
 * Extension functions on a Realm instance that read and write the app's local data: songs,
 * playlists, download items, purchases, search history, the play queue, playback state and the
 * widget. Every create helper and updatePurchasedItems goes through executeInTransaction, so each
 * can run alone or join a transaction the caller already opened. Enum values are stored as
 * ordinals in integer fields such as type and state, and every query compares against those
 * ordinals, so reordering an enum changes which stored rows match. Getters that end in first() or
 * !! throw when the row they expect does not exist yet.
 */
package com.android.apps.realm

import com.android.apps.content.song.LocalSong
import com.android.apps.content.song.Song
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmPurchasedItem
import com.android.apps.realm.model.RealmQueue
import com.android.apps.realm.model.RealmSearch
import com.android.apps.realm.model.RealmSong
import com.android.apps.realm.model.RealmWidget
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import java.util.UUID

/**
 * Toggles membership. A song already in the favorites playlist is removed, and any other song is
 * added.
 */
fun Realm.addOrRemoveFavoritesSong(song: RealmSong) {
    if (this.isSongFavorites(song.id)) {
        this.getFavorites().removeSong(song)
    } else {
        this.getFavorites().addSong(song)
    }
}

/**
 * Same toggle for a Song that may not be stored. Removal goes by id, while adding hands the Song
 * itself to the playlist's addSong.
 */
fun Realm.addOrRemoveFavoritesSong(song: Song) {
    if (this.isSongFavorites(song.id)) {
        this.getFavorites().removeSong(song.id)
    } else {
        this.getFavorites().addSong(song)
    }
}


/**
 * Realm's count() returns a Long, which is narrowed to Int here.
 */
fun Realm.countPurchasedItems(): Int {
    return where(RealmPurchasedItem::class.java).count().toInt()
}


/**
 * A new item starts IDLE with progress 0, so getQueueDownloadItems and isSongInQueueDownload treat
 * it as queued straight away. Its id is a random UUID, not the song id.
 */
fun Realm.createDownloadedItem(realmSong: RealmSong) = executeInTransaction { realm ->

    val downloadItem = realm.createObject(RealmDownloadItem::class.java)
    downloadItem.id = UUID.randomUUID().toString()
    downloadItem.song = realmSong
    downloadItem.progress = 0F
    downloadItem.state = RealmDownloadItem.DownloadState.IDLE.ordinal

    return@executeInTransaction downloadItem
}


/**
 * The id becomes the primary key. Reusing an existing id makes createObject throw, and the
 * transaction is cancelled unless the caller owns it.
 */
fun Realm.createPlaylist(
    id: String = UUID.randomUUID().toString(),
    title: String, type: RealmPlaylist.PlaylistType
) = executeInTransaction { realm ->

    val playlist = realm.createObject(RealmPlaylist::class.java, id)
    playlist.title = title
    playlist.type = type.ordinal
    playlist.items = RealmList()

    return@executeInTransaction playlist
}

/**
 * songId is the primary key, which is why updatePurchasedItems looks the id up before calling
 * this.
 */
fun Realm.createRealmPurchasedItem(songId: String) = executeInTransaction { realm ->
    return@executeInTransaction realm.createObject(RealmPurchasedItem::class.java, songId)
}

/**
 * Upserts by keySearch and country. An existing entry only gets its time refreshed, which moves it
 * to the top of the time-descending history lists. The default country of "" marks a user search,
 * the kind getSearchHistoryUser selects.
 */
fun Realm.createRealmSearch(keySearch: String, country: String = "") =
    executeInTransaction { realm ->

        var realmSearch = realm.getRealmSearchByKeySearch(keySearch, country)

        if (realmSearch != null) {
            realmSearch.time = Date().time
            return@executeInTransaction realmSearch
        }

        realmSearch = realm.createObject(RealmSearch::class.java)
        realmSearch.keySearch = keySearch
        realmSearch.country = country

        return@executeInTransaction realmSearch
    }


fun Realm.createRealmWidget() = executeInTransaction { realm ->

    val widget = realm.createObject(RealmWidget::class.java)
    widget.isShowing = false

    return@executeInTransaction widget
}

/**
 * The regex drops each "(" through the next ")". For example, "Song (Live)" becomes "Song ", with
 * the trailing space kept because nothing trims it, and an unclosed "(" stays in place. song.id is
 * the primary key.
 */
fun Realm.createSong(song: Song) = executeInTransaction { realm ->
    val realmSong = realm.createObject(RealmSong::class.java, song.id)
    // Strip parenthesized parts from the title
    realmSong.title = Regex("\\([^)]*\\)").replace(song.title, "")
    realmSong.subtitle = song.subtitle
    realmSong.duration = song.duration
    realmSong.thumbnailUrl = song.thumbnail
    // Only a LocalSong carries localUrl. For any other song the field is left as the model sets
    // it.
    if (song is LocalSong) {
        realmSong.localUrl = song.localUrl
    }
    realmSong.type = song.type
    return@executeInTransaction realmSong
}

/**
 * Runs the action inside the caller's transaction when one is already open, so nested helpers such
 * as createRealmPurchasedItem inside updatePurchasedItems don't start a second one. Only the
 * outermost call begins and commits, or cancels when the action throws.
 */
fun <T> Realm.executeInTransaction(action: (realm: Realm) -> T): T {
    var result: T
    // On the nested path an exception passes straight up to the outermost call, which cancels the
    // whole transaction, including writes made before this action.
    if (this.isInTransaction) {
        result = action(this)
    } else {
        this.beginTransaction()
        try {
            result = action(this)
        } catch (e: Throwable) {
            this.cancelTransaction()
            throw e
        }
        this.commitTransaction()
    }
    return result
}

/**
 * Sorting by the type ordinal groups playlists in PlaylistType declaration order. getPlaylists
 * runs the same query.
 */
fun Realm.getAllPlaylist(): RealmResults<RealmPlaylist> {
    return where(RealmPlaylist::class.java)
        .sort("type", Sort.ASCENDING)
        .findAll()
}

/**
 * Every playlist except the download one, in no set order.
 */
fun Realm.getAllPlaylistDefault(): RealmResults<RealmPlaylist> {
    return where(RealmPlaylist::class.java)
        .notEqualTo("type", RealmPlaylist.PlaylistType.DOWNLOAD.ordinal)
        .findAll()
}

fun Realm.getAllSearchHistory() = where(RealmSearch::class.java).findAll()

/**
 * first() throws if no DOWNLOAD playlist exists.
 */
fun Realm.getDownloaded() = getPlaylistsByType(RealmPlaylist.PlaylistType.DOWNLOAD).first()!!

/**
 * Throws a NullPointerException when no item has this id. Use getDownloadedItemBySongId for a
 * nullable lookup.
 */
fun Realm.getDownloadedItem(id: String): RealmDownloadItem {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("id", id)
    return realmQuery.findFirst()!!
}

/**
 * Filters through the song link, so it matches on the linked RealmSong's id.
 */
fun Realm.getDownloadedItemBySongId(id: String): RealmDownloadItem? {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("song.id", id)
    return realmQuery.findFirst()
}

/**
 * Sorting by a random UUID id gives a stable order, but not the order in which items were created.
 */
fun Realm.getDownloadedItems(): RealmResults<RealmDownloadItem> {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.SUCCESS.ordinal)
    return realmQuery.sort("id", Sort.ASCENDING).findAll()
}

fun Realm.getDownloadingItems(): RealmResults<RealmDownloadItem> {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.DOWNLOADING.ordinal)
    return realmQuery.sort("id", Sort.ASCENDING).findAll()
}

/**
 * GET SPECIFIC PLAYLISTS
 */

fun Realm.getFavorites() = getPlaylistsByType(RealmPlaylist.PlaylistType.FAVORITES)
    .first()!!

fun Realm.getHistory() = getPlaylistsByType(RealmPlaylist.PlaylistType.HISTORY)
    .first()!!

fun Realm.getPlayQueue() =
    where(RealmQueue::class.java).findFirst()!!

fun Realm.getPlaybackState() =
    where(RealmPlaybackState::class.java).findFirst()!!

fun Realm.getPlaylistById(id: String): RealmPlaylist? =
    where(RealmPlaylist::class.java).equalTo("id", id).findFirst()

fun Realm.getPlaylists(): RealmResults<RealmPlaylist> {
    return where(RealmPlaylist::class.java)
        .sort("type", Sort.ASCENDING)
        .findAll()
}

fun Realm.getPlaylistsByType(type: RealmPlaylist.PlaylistType): RealmResults<RealmPlaylist> {
    return where(RealmPlaylist::class.java)
        .equalTo("type", type.ordinal)
        .findAll()
}

fun Realm.getPurchasedItem(songId: String): RealmPurchasedItem? {
    return where(RealmPurchasedItem::class.java)
        .equalTo("songId", songId)
        .findFirst()
}

/**
 * Selects items that are still waiting or are in progress. With only the two state conditions, no
 * group is needed.
 */
fun Realm.getQueueDownloadItems(): RealmResults<RealmDownloadItem> {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.DOWNLOADING.ordinal)
    realmQuery.or()
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.IDLE.ordinal)
    return realmQuery.sort("id", Sort.ASCENDING).findAll()
}

fun Realm.getRealmSearchByKeySearch(keySearch: String, country: String): RealmSearch? {
    return where(RealmSearch::class.java)
        .equalTo("keySearch", keySearch)
        .equalTo("country", country).findFirst()
}

/**
 * A null country is looked up as "default", so user searches stored with "" never appear here.
 */
fun Realm.getSearchHistoryDefaultCountry(country: String?) = where(RealmSearch::class.java)
    .equalTo("country", country ?: "default")
    .sort("time", Sort.DESCENDING)
    .findAll()

fun Realm.getSearchHistoryUser() = where(RealmSearch::class.java)
    .equalTo("country", "")
    .sort("time", Sort.DESCENDING)
    .findAll()

fun Realm.getSongById(id: String): RealmSong? =
    where(RealmSong::class.java).equalTo("id", id).findFirst()

fun Realm.getWidget(): RealmWidget? {
    return where(RealmWidget::class.java).findFirst()
}

/**
 * Only a SUCCESS item counts. An IDLE or DOWNLOADING item for the same song returns false.
 */
fun Realm.isSongDownloaded(id: String): Boolean {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("song.id", id)
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.SUCCESS.ordinal)
    return realmQuery.count() >= 1
}

/**
 * Checks only the favorites playlist's items, and throws through getFavorites if that playlist is
 * missing.
 */
fun Realm.isSongFavorites(id: String): Boolean {
    return this.getFavorites().items.where()
        .equalTo("id", id)
        .findFirst() != null
}

/**
 * The group makes the song condition apply to both states. Without it the query would read (song
 * AND DOWNLOADING) OR IDLE, which matches any idle item.
 */
fun Realm.isSongInQueueDownload(id: String): Boolean {
    val realmQuery = where(RealmDownloadItem::class.java)
    realmQuery.equalTo("song.id", id)
    realmQuery.and()
    realmQuery.beginGroup()
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.DOWNLOADING.ordinal)
    realmQuery.or()
    realmQuery.equalTo("state", RealmDownloadItem.DownloadState.IDLE.ordinal)
    realmQuery.endGroup()
    return realmQuery.count() >= 1
}

fun Realm.isSongPurchased(id: String): Boolean {
    return where(RealmPurchasedItem::class.java)
        .equalTo("songId", id)
        .findFirst() != null
}

/**
 * All ids are written in one transaction, and createRealmPurchasedItem joins it. A duplicate id in
 * the list is skipped, because the lookup sees the object created earlier in the same transaction.
 * An empty list just begins and commits an empty transaction.
 */
fun Realm.updatePurchasedItems(list: List<String>) = executeInTransaction { realm ->
    list.forEach {
        if (realm.getPurchasedItem(it) != null) return@forEach
        realm.createRealmPurchasedItem(it)
    }
}
