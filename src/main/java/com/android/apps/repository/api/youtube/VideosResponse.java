/*
 * A page of videos plus the next-page token, both passed to the Response base.
 */
package com.android.apps.repository.api.youtube;

import java.util.List;

public final class VideosResponse extends Response<Video> {
    public VideosResponse(List<Video> items, String nextPageToken) {
        super(items, nextPageToken);
    }
}
