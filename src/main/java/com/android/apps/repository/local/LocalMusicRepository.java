/*
 * Reads music rows from the device's external media store into LocalSong objects and returns them
 * through an Observable wrapped by subscribeOnIO. One lazily created instance is shared through
 * Companion.instance, which uses double-checked locking on the class. Because scan uses
 * fromCallable, each subscription runs its own query and cursor pass.
 */
package com.android.apps.repository.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.apps.content.song.LocalSong;
import com.android.apps.extensions.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class LocalMusicRepository {
    /**
     * Stays null until Companion.instance creates the instance, and is written only inside that
     * method's synchronized block.
     */
    private static LocalMusicRepository INSTANCE;
    public static final Companion Companion = new Companion();

    // Kotlin cannot reach the Companion field past the nested class of the same name.
    public static LocalMusicRepository instance() {
        return Companion.instance();
    }

    private String getValueByColumn(
            Cursor cursor,
            String column
    ) {
        // This index lookup works because every column read here is also in the projection.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private List<LocalSong> queryMediaStore(
            Context context
    ) {
        List<LocalSong> list = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        Cursor query = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        // A null cursor yields an empty list rather than an error.
        if (query != null) {
            // try-with-resources closes the cursor even if reading or parsing a row throws.
            try (Cursor cursor = query) {
                while (cursor.moveToNext()) {
                    list.add(new LocalSong(
                            getValueByColumn(cursor, MediaStore.Audio.AudioColumns._ID),
                            getValueByColumn(cursor, MediaStore.Audio.AudioColumns.TITLE),
                            getValueByColumn(cursor, MediaStore.Audio.AudioColumns.ARTIST),
                            Integer.parseInt(getValueByColumn(cursor, MediaStore.Audio.AudioColumns.DURATION)),
                            "",
                            getValueByColumn(cursor, MediaStore.Audio.AudioColumns.DATA))
                    );
                }
            }
        }
        return list;
    }

    public final Observable<List<LocalSong>> scan(final Context context) {
        // fromCallable defers the query until subscription and repeats it for every subscriber.
        return RxExtensionsKt.subscribeOnIO(Observable.fromCallable(() -> queryMediaStore(context)));
    }

    public static final class Companion {

        private Companion() {
        }

        public final LocalMusicRepository instance() {
            // The first read, taken without the lock, skips synchronization once the instance
            // exists. The second read, inside the lock, keeps two threads that both saw null from
            // each creating an instance.
            LocalMusicRepository repository = INSTANCE;
            if (repository == null) {
                synchronized (LocalMusicRepository.class) {
                    repository = INSTANCE;
                    if (repository == null) {
                        repository = new LocalMusicRepository();
                        INSTANCE = repository;
                    }
                }
            }
            return repository;
        }
    }
}
