/*
 * A typed page of playlist items with its next-page token, both passed to the Response base.
 */
package com.android.apps.repository.api.youtube;

import java.util.List;

public final class PlaylistItemsResponse extends Response<PlaylistItem> {
    public PlaylistItemsResponse(List<PlaylistItem> items, String nextPageToken) {
        super(items, nextPageToken);
    }
}
