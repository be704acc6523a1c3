/*
 * Holds the audio and video stream lists of one extraction result, together with HLS and DASH URL
 * strings, and answers lookups over them. Each StreamUrl pairs an Itag with a URL. Lookups compare
 * Itag ids and return the first match, or null when nothing matches. The two filters build new
 * lists by Itag type. Fields never change after construction, but the lists are kept as passed in,
 * so later changes the caller makes to them show through every lookup.
 */
package com.ss.library.android.ytextractor.model;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StreamData {

    /**
     * Stored by reference; every lookup and filter walks these lists in their given order, so
     * earlier entries win when ids repeat.
     */
    private final List<StreamUrl> audio;
    private final List<StreamUrl> video;
    private final String hlsUrl;
    private final String dashUrl;

    public StreamData(List<StreamUrl> audio,
               List<StreamUrl> video,
               String hlsUrl,
               String dashUrl) {
        // A null argument makes these checks throw before any field is set.
        Intrinsics.checkNotNullParameter(audio, "audio");
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(hlsUrl, "hlsUrl");
        Intrinsics.checkNotNullParameter(dashUrl, "dashUrl");
        this.audio = audio;
        this.video = video;
        this.hlsUrl = hlsUrl;
        this.dashUrl = dashUrl;
    }

    // Default-argument constructor: bits 4 and 8 of the mask select empty HLS / DASH URLs
    public StreamData(List<StreamUrl> audio, List<StreamUrl> video, String hlsUrl, String dashUrl, int mask,
                      DefaultConstructorMarker marker) {
        // Bits 1 and 2 are not read, so audio and video always pass through; for example, mask 12
        // yields both URLs as empty strings.
        this(audio, video, (mask & 4) != 0 ? "" : hlsUrl, (mask & 8) != 0 ? "" : dashUrl);
    }

    public final List<StreamUrl> getAudio() {
        return audio;
    }

    public final String getDashUrl() {
        return dashUrl;
    }

    public final String getHlsUrl() {
        return hlsUrl;
    }

    /**
     * Searches only the list chosen by isAudio, so an id present only in the other list still
     * gives null.
     */
    public final StreamUrl getStreamUrlByItagId(int itag, boolean isAudio) {
        if (isAudio) {
            for (StreamUrl url : audio) {
                if (url.getItag().getId() == itag) {
                    return url;
                }
            }
        } else {
            for (StreamUrl url : video) {
                if (url.getItag().getId() == itag) {
                    return url;
                }
            }
        }
        return null;
    }

    public final StreamUrl getStreamUrlByItagsOrdered(List<Integer> itagsOrdered) {
        Intrinsics.checkNotNullParameter(itagsOrdered, "itags");
        StreamUrl result = null;
        // Video entries come before audio here, unlike the one-argument getStreamUrlByItagId, so
        // an id found in both lists yields the video entry.
        List<StreamUrl> urlList = CollectionsKt.plus(video, audio);
        // The outer loop follows the caller's priority: with ids [22, 18] and only 18 present, the
        // first pass finds nothing and the second returns the entry for 18; an empty list returns
        // null.
        for (Integer itag : itagsOrdered) {
            StreamUrl item = null;
            for (StreamUrl url : urlList) {
                if (url.getItag().getId() == itag) {
                    item = url;
                    break;
                }
            }
            if (item != null) {
                result = item;
                break;
            }
        }
        return result;
    }


    public final StreamUrl getStreamUrlByItagsOrdered(List<Integer> itagsOrdered, boolean isAudio) {
        Intrinsics.checkNotNullParameter(itagsOrdered, "itags");
        StreamUrl result = null;
        for (Integer item : itagsOrdered) {
            // Each element is unboxed to int for this call, so a null element throws
            // NullPointerException.
            StreamUrl urlItem = getStreamUrlByItagId(item, isAudio);
            if (urlItem != null) {
                result = urlItem;
                break;
            }
        }
        return result;
    }

    public final List<StreamUrl> getVideo() {
        return video;
    }

    /**
     * Builds a fresh list on each call with the VIDEO_ONLY entries in their original order;
     * getVideoStream does the same for type VIDEO, so an entry of any other type appears in
     * neither.
     */
    public final List<StreamUrl> getVideoOnlyStream() {
        List<StreamUrl> list = new ArrayList<>();
        for (StreamUrl s : video) {
            if (s.getItag().getType() == Itag.Type.VIDEO_ONLY) {
                list.add(s);
            }
        }
        return list;
    }

    public final List<StreamUrl> getVideoStream() {
        List<StreamUrl> list = new ArrayList<>();
        for (StreamUrl s : video) {
            if (s.getItag().getType() == Itag.Type.VIDEO) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Returns the first entry with this id from the list that CollectionsKt.plus builds from audio and video.
     * Returns null when the id is absent.
     */
    public final StreamUrl getStreamUrlByItagId(int id) {
        List<StreamUrl> urlList = CollectionsKt.plus(audio, video);
        for (StreamUrl url : urlList) {
            if (url.getItag().getId() == id) {
                return url;
            }
        }
        return null;
    }

    /**
     * Pair of an Itag and its URL; the constructor rejects a null for either.
     */
    public static final class StreamUrl {

        private final Itag itag;
        private final String url;


        public StreamUrl(Itag itag, String url) {
            Intrinsics.checkNotNullParameter(itag, "itag");
            Intrinsics.checkNotNullParameter(url, "url");
            this.itag = itag;
            this.url = url;
        }

        public final Itag getItag() {
            return itag;
        }

        public final String getUrl() {
            return url;
        }
    }
}
