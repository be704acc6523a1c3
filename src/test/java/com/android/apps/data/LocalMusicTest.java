/*
 * Tests LocalMusicRepository.scan against a fake MediaStore provider. Before the provider is
 * registered the scan emits an empty list; once registered it emits one LocalSong per cursor row.
 * The provider records the selection the scan passed, so the test can check that only music rows
 * are asked for.
 */
package com.android.apps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.apps.AppTestBase;
import com.android.apps.content.song.LocalSong;
import com.android.apps.realm.model.RealmSong;
import com.android.apps.repository.local.LocalMusicRepository;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** LocalMusicRepository.scan lists the device's music; the MediaStore is the host's part. */
public class LocalMusicTest extends AppTestBase {

    /** The device's MediaStore with two music files, one of unknown artist. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Written by query and read by the test; static because Robolectric creates the provider
         * instance itself.
         */
        static String selection;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MediaStoreRows.selection = selection;
            // The cursor is built with the caller's projection, and RowBuilder.add by column name
            // drops any column not in it, so only the columns the scan asked for come back.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The test expects the rows back in this order, with id, title, artist, path and
            // duration carried over into each song.
            row(cursor, "7", "Ann", "Dawn", "/sdcard/Music/dawn.mp3", "185000");
            // The null artist shows that the subtitle is taken from the artist column and stays
            // null when the artist is unknown.
            row(cursor, "9", null, "Dusk", "/sdcard/Music/dusk.mp3", "61000");
            return cursor;
        }

        private static void row(MatrixCursor cursor, String id, String artist, String title, String data, String duration) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Audio.Media._ID, id).add(MediaStore.Audio.Media.ARTIST, artist)
                    .add(MediaStore.Audio.Media.TITLE, title).add(MediaStore.Audio.Media.DATA, data)
                    .add(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3").add(MediaStore.Audio.Media.DURATION, duration);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scanReturnsTheMusicRowsAsLocalSongs() {
        // With no provider registered the scan still emits a list, an empty one, rather than
        // failing.
        assertEquals("no media store, no songs", 0, LocalMusicRepository.instance().scan(app).blockingFirst().size());

        // Registered under MediaStore.AUTHORITY, so the app's MediaStore audio query reaches this
        // provider.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        List<LocalSong> songs = LocalMusicRepository.instance().scan(app).blockingFirst();
        assertEquals(MediaStore.Audio.Media.IS_MUSIC + " != 0", MediaStoreRows.selection);
        assertEquals(2, songs.size());
        LocalSong dawn = songs.get(0);
        // The fields are joined into one string so a single failure shows every value: the
        // subtitle carries the artist, and the duration stays in milliseconds.
        assertEquals("7 Dawn Ann 185000 /sdcard/Music/dawn.mp3", dawn.getId() + " " + dawn.getTitle() + " "
                + dawn.getSubtitle() + " " + dawn.getDuration() + " " + dawn.getLocalUrl());
        assertEquals(RealmSong.SongType.LOCAL.ordinal(), dawn.getType());
        assertNull(songs.get(1).getSubtitle());
    }
}
