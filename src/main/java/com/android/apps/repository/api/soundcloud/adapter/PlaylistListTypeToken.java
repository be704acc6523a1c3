/*
 * Captures the generic type of a list of playlists at runtime, so Gson can target it despite type
 * erasure.
 */
package com.android.apps.repository.api.soundcloud.adapter;

import com.android.apps.repository.api.soundcloud.MixedSelection;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PlaylistListTypeToken extends TypeToken<List<? extends MixedSelection.Selection.Playlist>> {
    PlaylistListTypeToken() {
    }
}
