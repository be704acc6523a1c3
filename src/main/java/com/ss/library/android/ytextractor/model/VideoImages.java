/*
 * Builds five thumbnail URLs, one per Size, from a JSON object holding a "thumbnails" array. The
 * static fromJsonObject hands off to the Companion. The Companion takes the first thumbnail's URL,
 * replaces whichever Size text it contains with a {size} placeholder, then fills that template
 * with each Size's text. The first three URLs go to DefaultImages and the last two are kept here,
 * and missing input yields five empty strings.
 */
package com.ss.library.android.ytextractor.model;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoImages extends DefaultImages  {

    public static final Companion Companion = new Companion(null);

    public static VideoImages fromJsonObject(JSONObject thumbJSObj) throws JSONException {
        return Companion.fromJsonObject(thumbJSObj);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VideoImages fromJsonObject(JSONObject thumbJSObj) throws JSONException {
            // A null object, or an empty array, falls through to the all-empty result below; a
            // missing "thumbnails" key makes getJSONArray throw JSONException instead.
            if (thumbJSObj != null) {
                JSONArray jsonArray = thumbJSObj.getJSONArray("thumbnails");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        // Only the first thumbnail is read; later entries are ignored.
                        JSONObject firstObj = jsonArray.getJSONObject(0);
                        String url = firstObj.getString("url");
                        Intrinsics.checkNotNullExpressionValue(url, "firstObj.getString(\"url\")");
                        // Every "?" character is deleted, while the text around it is kept.
                        String stringUrl = StringsKt.replace(url, "?", "", false);
                        // Turn the first thumbnail URL into a template with a {size} placeholder
                        for (Size size : CollectionsKt.reversed(ArraysKt.toList(Size.values()))) {
                            // The reversed enum order replaces longer texts first, since "default"
                            // appears inside every other value. For ".../hqdefault.jpg", MAXRES
                            // and STANDARD do not match, HIGH gives ".../{size}.jpg", and DEFAULT
                            // then finds nothing; replacing DEFAULT first would leave
                            // ".../hq{size}.jpg". A URL with no Size text gets no placeholder, so
                            // all five results equal it.
                            stringUrl = StringsKt.replace(stringUrl, size.getRepresent(), "{size}", false);
                        }
                        return new VideoImages(
                                StringsKt.replace(stringUrl, "{size}", Size.DEFAULT.getRepresent(), false),
                                StringsKt.replace(stringUrl, "{size}", Size.MEDIUM.getRepresent(), false),
                                StringsKt.replace(stringUrl, "{size}", Size.HIGH.getRepresent(), false),
                                StringsKt.replace(stringUrl, "{size}", Size.STANDARD.getRepresent(), false),
                                StringsKt.replace(stringUrl, "{size}", Size.MAXRES.getRepresent(), false)
                        );
                    }
                }
            }
            return new VideoImages("", "", "", "", "");
        }



    }

    private final String standard;
    private final String maxRes;

    /**
     * Each bit of mask blanks one argument: 1 for the first, 2 for the second, and so on up to 16
     * for the fifth. For example, mask = 6 replaces only medium and high with "".
     */
    public VideoImages(String defaultImage, String medium, String high, String standard, String maxRes, int mask,
                        DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : defaultImage, (mask & 2) != 0 ? "" : medium, (mask & 4) != 0 ? "" : high,
                (mask & 8) != 0 ? "" : standard, (mask & 16) != 0 ? "" : maxRes);
    }

    public final String getMaxRes() {
        return this.maxRes;
    }

    public final String getStandard() {
        return this.standard;
    }

    /**
     * defaultImage, medium and high are handed to DefaultImages; only standard and maxRes are
     * stored in this class.
     */
    public VideoImages(String defaultImage, String medium, String high, String standard, String maxRes) {
        super(defaultImage, medium, high);
        Intrinsics.checkNotNullParameter(defaultImage, "default");
        Intrinsics.checkNotNullParameter(medium, "medium");
        Intrinsics.checkNotNullParameter(high, "high");
        Intrinsics.checkNotNullParameter(standard, "standard");
        Intrinsics.checkNotNullParameter(maxRes, "maxRes");
        this.standard = standard;
        this.maxRes = maxRes;
    }

    /**
     * Declaration order matters, because fromJsonObject walks these values in reverse, from MAXRES
     * to DEFAULT.
     */
    public enum Size {
        DEFAULT("default"),
        MEDIUM("mqdefault"),
        HIGH("hqdefault"),
        STANDARD("sddefault"),
        MAXRES("maxresdefault");

        private final String represent;

        private Size(String represent) {
            this.represent = represent;
        }

        public final String getRepresent() {
            return this.represent;
        }
    }

    /**
     * Mask 31 sets all five bits (1+2+4+8+16), so each null here becomes "" before the null checks
     * run.
     */
    public VideoImages() {
        this(null, null, null, null, null, 31, null);
    }

}
