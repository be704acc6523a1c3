/*
 * Checks the extractor library's page rules without the UI. Hand-built JSON pages go through
 * SearchParser and PlaylistContentParser. FunctionsKt.extractText turns text runs into HTML.
 * PlaylistContentExtractor and ExtractorUtils.extractStreamLink fetch from the test server. The
 * page helper turns single-quoted fixtures into JSON, and the stream helper collects an Rx result
 * or error and then polls with waitUntil.
 */
package com.android.apps.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.apps.AppTestBase;
import com.android.apps.utils.extractor.ExtractorUtils;
import com.github.kittinunf.fuel.json.FuelJson;
import com.ss.library.android.ytextractor.extentions.ContentExtractingException;
import com.ss.library.android.ytextractor.extentions.FunctionsKt;
import com.ss.library.android.ytextractor.extentions.JSONExtractException;
import com.ss.library.android.ytextractor.extractor.playlist.PlaylistContentExtractor;
import com.ss.library.android.ytextractor.model.SearchResults;
import com.ss.library.android.ytextractor.model.content.PlaylistContent;
import com.ss.library.android.ytextractor.model.content.VideoContent;
import com.ss.library.android.ytextractor.parser.PlaylistContentParser;
import com.ss.library.android.ytextractor.parser.SearchParser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** The YouTube page rules the jobs rest on: search page and continuation, playlist page, stream choice. */
public class ExtractorRulesTest extends AppTestBase {

    /**
     * Fixtures are written with single quotes to avoid escaping, and every ' becomes " before
     * FuelJson parses them, so fixture text can never hold an apostrophe of its own.
     */
    private static FuelJson page(String json) {
        return new FuelJson(json.replace('\'', '"'));
    }

    /**
     * Shared result items: a channelRenderer the parser must drop, a video whose title is split
     * across two runs with a 1:02:03 length, and a video with a live badge and no length.
     */
    private static final String VIDEOS = "'contents':[{'channelRenderer':{'channelId':'UC1'}},"
            + "{'videoRenderer':{'videoId':'v1','title':{'runs':[{'text':'Long '},{'text':'Song'}]},"
            + "'ownerText':{'runs':[{'text':'Band'}]},'lengthText':{'simpleText':'1:02:03'},"
            + "'thumbnail':{'thumbnails':[{'url':'https://i.ytimg.com/vi/v1/hqdefault.jpg'}]}}},"
            + "{'videoRenderer':{'videoId':'v2','title':{'simpleText':'On air'},"
            + "'badges':[{'metadataBadgeRenderer':{'style':'BADGE_STYLE_TYPE_LIVE_NOW'}}]}}]";

    @Test
    public void searchPageKeepsVideosOnlyAndReadsTheContinuationInEitherShape() {
        // First-page shape: results sit under twoColumnSearchResultsRenderer, a promotedRenderer
        // comes before the item section, and the token sits in continuations/nextContinuationData.
        SearchResults first = new SearchParser().parse(page("[{'page':'search'},{'response':{'contents':{"
                + "'twoColumnSearchResultsRenderer':{'primaryContents':{'sectionListRenderer':{'contents':["
                + "{'promotedRenderer':{}},{'itemSectionRenderer':{" + VIDEOS
                + ",'continuations':[{'nextContinuationData':{'continuation':'T1'}}]}}]}}}}}}]"));
        assertEquals("T1", first.getContinuousToken());
        // Two items, not three, because the channelRenderer is skipped.
        assertEquals(2, first.getItems().size());
        VideoContent song = first.getItems().get(0), live = first.getItems().get(1);
        // The runs are joined as "Long " + "Song", and 1:02:03 becomes 3600 + 120 + 3 = 3723
        // seconds, stored as 3723000 ms.
        assertEquals(Arrays.asList("v1", "Long Song", "Band", 3723000L, false, "https://i.ytimg.com/vi/v1/hqdefault.jpg"),
                Arrays.asList(song.getVideoId(), song.getTitle(), song.getChannelTitle(), song.getDuration(),
                        song.isLiveVideo(), song.getImages().getHigh()));
        assertTrue(live.isLiveVideo());

        // Continuation-page shape: items come under continuationContents/sectionListContinuation,
        // and with no continuations entry the token comes back as an empty string rather than
        // null.
        SearchResults next = new SearchParser().parse(page("[{'response':{'continuationContents':{"
                + "'sectionListContinuation':{'contents':[{'itemSectionRenderer':{" + VIDEOS + "}}]}}}}]"));
        assertEquals("", next.getContinuousToken());
        assertEquals("Long Song", next.getItems().get(0).getTitle());

        // A page with no response entry throws rather than giving an empty result.
        assertThrows(JSONExtractException.class, () -> new SearchParser().parse(page("[{'page':'search'}]")));
    }

    @Test
    public void playlistPageGivesItsIdNameOwnerAndVideos() {
        PlaylistContentExtractor extractor = new PlaylistContentExtractor();
        extractor.setId("PLtophits");
        // execute fetches the playlist from the test server, so the expected values below come
        // from its catalog.
        PlaylistContent playlist = extractor.execute();
        assertEquals(Arrays.asList("PLtophits", "Top Hits This Week", "UCmusiccharts", "Music Charts", 4),
                Arrays.asList(playlist.getPlaylistId(), playlist.getName(), playlist.getChannel().getChannelId(),
                        playlist.getChannel().getChannelTitle(), playlist.getItems().size()));
        VideoContent first = playlist.getItems().get(0);
        assertEquals(Arrays.asList("vid-harbor", "The Night Owls", 3000L),
                Arrays.asList(first.getVideoId(), first.getChannelTitle(), first.getDuration()));

        // A bare page with no header: id and name come back empty and the channel null, and the
        // trailing continuationItemRenderer is not counted as a video.
        PlaylistContent bare = new PlaylistContentParser().parse(page("[{'response':{'contents':{"
                + "'twoColumnBrowseResultsRenderer':{'tabs':[{'tabRenderer':{'content':{'sectionListRenderer':{"
                + "'contents':[{'itemSectionRenderer':{'contents':[{'playlistVideoListRenderer':{'contents':["
                + "{'playlistVideoRenderer':{'videoId':'v1','title':{'simpleText':'One'}}},"
                + "{'continuationItemRenderer':{'trigger':'CONTINUATION_TRIGGER_ON_ITEM_SHOWN'}}]}}]}}]}}}}]}}}}]"));
        assertEquals(Arrays.asList("", "", "v1"),
                Arrays.asList(bare.getPlaylistId(), bare.getName(), bare.getItems().get(0).getVideoId()));
        assertNull(bare.getChannel());
        assertEquals(1, bare.getItems().size());
    }

    @Test
    public void htmlTextEscapesRemoteTextAndLinks() throws Exception {
        // The Java "\\n" becomes a JSON escape that parses to a newline. The second run's redirect
        // link carries the real address URL-encoded in its q parameter.
        JSONObject runs = new JSONObject(("{'runs':[{'text':'Rock & Roll\\n'},{'text':'<Live>','navigationEndpoint':"
                + "{'urlEndpoint':{'url':'/redirect?q=https%3A%2F%2Fexample.com%2Fa%3Fx%3D1%26y%3D2'}}}]}").replace('\'', '"'));
        // The & in the text and in the decoded link is escaped, the newline becomes <br/>, and the
        // linked run's < and > are escaped inside the anchor.
        assertEquals("Rock &amp; Roll<br/><a href=\"https://example.com/a?x=1&amp;y=2\">&lt;Live&gt;</a>",
                FunctionsKt.extractText(runs, true));
    }

    /** The stream url, or the error; delivered on the main thread, where its callers write their data. */
    private Object stream(String videoId, boolean isAudio, Integer... itags) {
        // One-element holder the callbacks can write to; null means neither has fired yet.
        Object[] out = new Object[1];
        // A url delivered off the main looper is replaced by a marker string, so the equality
        // assertions fail showing that text instead of passing.
        ExtractorUtils.INSTANCE.extractStreamLink(videoId, Arrays.asList(itags), isAudio).subscribe(
                url -> out[0] = Looper.myLooper() == Looper.getMainLooper() ? url : "off the main thread", e -> out[0] = e);
        waitUntil("the stream link", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void streamIsChosenByItagOrderWithinItsKind() {
        // The served url ends with the itag that was picked, so each assertion shows which entry
        // won.
        String url = server.getBaseUrl() + "/audio/vid-harbor.wav?itag=";
        // The itag list is an order of preference within the requested kind. For audio, 172 yields
        // nothing here and 251 wins over 140.
        assertEquals(url + 251, stream("vid-harbor", true, 172, 251, 140));
        // For video, 140 is passed over and 18 is taken.
        assertEquals(url + 18, stream("vid-harbor", false, 140, 18));
        // 18 plays as video above, but it is not accepted for audio, and with no other match the
        // result is an error.
        assertTrue(stream("vid-harbor", true, 172, 18) instanceof ContentExtractingException);
        // A video that offers none of the listed itags also ends in ContentExtractingException.
        assertTrue(stream("vid-lofi", true, 251, 140) instanceof ContentExtractingException);
    }
}
