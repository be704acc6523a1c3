/*
 * Exercises the Realm helpers behind the app's stored data: records created at start-up, history
 * and playlist rules, change notifications, a failing transaction, the play queue and search
 * history. Most tests work on the default Realm directly through the Realm_Extensions functions,
 * while two start MainActivity to cover start-up and a tap on a home row. Change listeners are
 * delivered through the main looper, so last idles it before the most recent change set is read.
 */
package com.android.apps.data;

import static com.android.apps.realm.Realm_ExtensionsKt.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder;
import com.android.apps.content.song.Song;
import com.android.apps.databinding.ItemSongBinding;
import com.android.apps.realm.RealmUtils;
import com.android.apps.realm.model.*;
import com.android.apps.views.activities.main.MainActivity;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The stored data the jobs stand on: start-up records, playlist, queue and search-history rules. */
public class StoreTest extends AppTestBase {

    /**
     * Builds a SoundCloud-type song with id sN and a one-minute duration; the same n always gives
     * the same id, which the duplicate checks rely on.
     */
    private static Song song(int n) {
        return new Song("s" + n, "Song " + n, "Artist", 60_000, "", RealmSong.SongType.SOUNDCLOUD.ordinal());
    }

    private static List<String> ids(List<RealmSong> songs) {
        return songs.stream().map(RealmSong::getId).collect(Collectors.toList());
    }

    /**
     * Idling the main looper first delivers pending notifications; if none has arrived the list is
     * empty and the get throws.
     */
    private static OrderedCollectionChangeSet last(List<OrderedCollectionChangeSet> sets) {
        shadowOf(Looper.getMainLooper()).idle();
        return sets.get(sets.size() - 1);
    }

    @Test
    public void startUpCreatesDefaultPlaylistsQueueAndPlaybackStateOnce() {
        startMain();
        RealmUtils.INSTANCE.initialize(app); // as at the next start
        Realm realm = Realm.getDefaultInstance();
        // Exactly the three default playlists in this order, even though initialize has now run
        // twice; the queue and playback state also stay single.
        assertEquals(asList(RealmPlaylist.PlaylistType.DOWNLOAD, RealmPlaylist.PlaylistType.FAVORITES,
                RealmPlaylist.PlaylistType.HISTORY), getAllPlaylist(realm).stream()
                .map(RealmPlaylist::getPlaylistType).collect(Collectors.toList()));
        assertEquals(1, realm.where(RealmQueue.class).count());
        assertEquals(1, realm.where(RealmPlaybackState.class).count());
        assertNull(getPlayQueue(realm).currentSong());
        assertEquals(PlaybackState.STOPPED, getPlaybackState(realm).getPlaybackStateValue());
    }

    @Test
    public void historyKeepsTheFiftyLastPlayedAndAPlaylistHoldsASongOnce() {
        Realm realm = Realm.getDefaultInstance();
        RealmPlaylist history = getHistory(realm);
        for (int i = 0; i < 50; i++) history.addSongToHistory(song(i));
        history.addSongToHistory(song(0)); // played again: to the front
        history.addSongToHistory(song(50)); // past the cap: the least recently played goes
        // Trace: s0 to s49 fill the history newest first; replaying s0 moves it to the front
        // without growing the list; s50 then pushes out s1, the oldest left, so the head reads
        // s50, s0, s49.
        List<String> ids = ids(history.getItems());
        assertEquals(50, ids.size());
        assertEquals(asList("s50", "s0", "s49"), ids.subList(0, 3));
        assertFalse(ids.contains("s1"));

        RealmPlaylist favorites = getFavorites(realm);
        favorites.addSong(song(7), false);
        favorites.addSong(song(0), false);
        favorites.addSong(song(7), false);
        // New songs go to the front and the second s7 is ignored, so the order is s0 then s7.
        assertEquals(asList("s0", "s7"), ids(favorites.getItems()));
        // getSongById returns the very object history holds at index 1, the s0 played again.
        assertSame(getSongById(realm, "s0"), history.getItems().get(1));
    }

    @Test
    public void playlistChangesReachLiveResultsAndListListeners() {
        Realm realm = Realm.getDefaultInstance();
        List<OrderedCollectionChangeSet> playlistSets = new ArrayList<>(), itemSets = new ArrayList<>();
        RealmResults<RealmPlaylist> all = getAllPlaylist(realm);
        all.addChangeListener((results, set) -> playlistSets.add(set));
        RealmPlaylist mine = createPlaylist(realm, "p1", "Road", RealmPlaylist.PlaylistType.NORMAL);
        // The three default playlists hold indexes 0 to 2, so the new one is inserted at 3.
        assertArrayEquals(new int[] {3}, last(playlistSets).getInsertions());

        mine.getItems().addChangeListener((items, set) -> itemSets.add(set));
        for (int i = 0; i < 3; i++) mine.addSong(song(i), false);
        // Each addSong puts its song at index 0, so after s0, s1 and s2 the list reads s2, s1, s0
        // and the last insertion is at 0.
        assertArrayEquals(new int[] {0}, last(itemSets).getInsertions());
        // Moving s2 from index 0 to 2 gives s1, s0, s2; the listener reports this as an insertion
        // at 2.
        mine.move(0, 2);
        assertEquals(asList("s1", "s0", "s2"), ids(mine.getItems()));
        assertArrayEquals(new int[] {2}, last(itemSets).getInsertions());
        mine.updateTitle("Trip");
        // Renaming is reported as a change of the playlist at 3, not as a move or a new row.
        assertArrayEquals(new int[] {3}, last(playlistSets).getChanges());
        mine.clear();
        assertArrayEquals(new int[] {0, 1, 2}, last(itemSets).getDeletions());
        mine.delete();
        assertArrayEquals(new int[] {3}, last(playlistSets).getDeletions());
        // After delete only the three default playlists remain, and the songs themselves stay
        // stored, as s1 shows.
        assertEquals(3, all.size());
        assertNotNull(getSongById(realm, "s1"));
    }

    @Test
    public void aWriteThatThrowsIsCancelledAndLaterWritesCommit() {
        Realm realm = Realm.getDefaultInstance();
        // Created only when missing, so the id collision below happens whatever ran before in this
        // Realm.
        if (getSongById(realm, "s1") == null) createSong(realm, song(1));
        // The second createSong collides on the id, so the whole block is cancelled and s99,
        // written earlier in it, is not kept either.
        assertThrows(IllegalArgumentException.class, () -> executeInTransaction(realm, r -> {
            createSong(r, song(99));
            return createSong(r, song(1)); // its id is taken
        }));
        // No transaction may stay open after the exception, since Realm refuses to begin a new one
        // inside an open one.
        assertFalse(realm.isInTransaction());
        assertNull(getSongById(realm, "s99"));
        List<OrderedCollectionChangeSet> sets = new ArrayList<>();
        getHistory(realm).getItems().addChangeListener((items, set) -> sets.add(set));
        // A later write through another helper still commits and notifies its listener.
        getHistory(realm).addSongToHistory(song(3));
        assertArrayEquals(new int[] {0}, last(sets).getInsertions());
    }

    @Test
    public void tappingAHomeRowMakesTheListTheQueueAndPlaysThatRow() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recycler_view_home);
        // Waits for row 2 to be laid out, since the home list fills after start-up.
        waitUntil("the home songs", () -> list.findViewHolderForAdapterPosition(2) != null);
        @SuppressWarnings("unchecked")
        DataBindingViewHolder<ItemSongBinding> row =
                (DataBindingViewHolder<ItemSongBinding>) list.findViewHolderForAdapterPosition(2);
        String id = row.getBinding().getSong().getId();
        row.itemView.performClick();
        Realm realm = Realm.getDefaultInstance();
        waitUntil("the row playing", () -> id.equals(getPlaybackState(realm).getId()));
        // The tapped list becomes the queue, so the queue index equals the tapped adapter
        // position, and the song also heads the history.
        assertEquals(2, getPlayQueue(realm).getIndex());
        assertEquals(id, getPlayQueue(realm).currentSong().getId());
        assertEquals(id, getHistory(realm).getItems().get(0).getId());
    }

    @Test
    public void queueInsertsAndMovesKeepTheCurrentSong() {
        Realm realm = Realm.getDefaultInstance();
        RealmQueue queue = getPlayQueue(realm);
        queue.addAll(asList(song(0), song(1), song(2)));
        realm.executeTransaction(r -> queue.setIndex(1)); // the player is on s1
        // Inserting before the current song shifts the index, so it still points at s1.
        queue.add(song(3), 0);
        assertEquals(asList("s3", "s0", "s1", "s2"), ids(queue.getItems()));
        assertEquals("s1", queue.currentSong().getId());
        queue.add(getSongById(realm, "s2"), 0, false); // already queued: stays
        // Trace: s2 moves from index 3 to 1, giving s3, s2, s0, s1, and the index follows s1 to 3.
        queue.add(song(2), 1); // already queued: moved there
        assertEquals(asList("s3", "s2", "s0", "s1"), ids(queue.getItems()));
        assertEquals("s1", queue.currentSong().getId());
        queue.move(3, 0); // dragged in Now playing
        assertEquals(asList("s1", "s3", "s2", "s0"), ids(queue.getItems()));
        // Moving the current song from 3 to 0 carries the index with it.
        assertEquals(0, queue.getIndex());
        // addAll replaces the queue instead of appending to it, so only s4 and s0 remain.
        queue.addAll(asList(song(4), song(0)));
        assertEquals(asList("s4", "s0"), ids(queue.getItems()));
    }

    @Test
    public void aRepeatedSearchRefreshesItsEntryOfThatCountry() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // The pauses give each search its own time, so the repeated lofi ends up newer than jazz.
        for (String key : asList("lofi", "jazz", "lofi")) {
            createRealmSearch(realm, key, "");
            Thread.sleep(5);
        }
        // The same key under another country is a separate entry; the user's list still shows each
        // key once, newest first, and the default-country list holds one lofi.
        createRealmSearch(realm, "lofi", "default");
        assertEquals(asList("lofi", "jazz"), getSearchHistoryUser(realm).stream()
                .map(RealmSearch::getKeySearch).collect(Collectors.toList()));
        assertEquals(1, getSearchHistoryDefaultCountry(realm, null).where().equalTo("keySearch", "lofi").count());
    }
}
