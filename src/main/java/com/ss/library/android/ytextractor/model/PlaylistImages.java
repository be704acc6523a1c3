/*
 * Derives five playlist thumbnail URLs, one per named size, from the first entry of a thumbnail
 * JSON object. The size name in that URL is turned into a placeholder, which is then filled in
 * once with each size name. The Companion instance does the parsing and a static fromJsonObject
 * delegates to it; the standard and maxRes fields extend the three URLs passed to DefaultImages.
 */
package com.ss.library.android.ytextractor.model;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains images url of every resolution
 */
public final class PlaylistImages extends DefaultImages {

	/**
	 * Each name is the literal text used in the URL for that size.
	 */
	public enum Size {
		DEFAULT("default"),
		MEDIUM("mqdefault"),
		HIGH("hqdefault"),
		STANDARD("sddefault"),
		MAXRES("maxresdefault");

		private final String represent;

		Size(String represent) {
			this.represent = represent;
		}

		public final String getRepresent() {
			return represent;
		}
	}

	@SuppressWarnings("WeakerAccess")
	public static final class Companion {

		@NotNull
		public final PlaylistImages fromJsonObject(@Nullable JSONObject thumbnailObject) throws JSONException {
			JSONObject firstObj;
			JSONArray thumbnailsArray;
			String url;

			// A null object or an empty array gives the all-empty result at the end; getJSONArray
			// throws JSONException if the "thumbnails" key is absent.
			if (thumbnailObject != null && (thumbnailsArray = thumbnailObject.getJSONArray("thumbnails")) != null && thumbnailsArray.length() > 0) {
				firstObj = thumbnailsArray.getJSONObject(0);
				url = firstObj.getString("url");
				// Every "?" character in the URL is removed, not only the first one.
				url = StringsKt.replace(url, "?", "", false);

				// Turn the size part of the url into a placeholder
				for (Size size : ArraysKt.toList(Size.values())) {
					// Replacement is literal and case-sensitive, applied in enum declaration
					// order; a URL ending in "/default.jpg" becomes "/{size}.jpg".
					url = StringsKt.replace(url, size.getRepresent(), "{size}", false);
				}

				// Arguments follow the constructor order default, medium, high, standard, maxRes;
				// from "/{size}.jpg" they give "/default.jpg", "/mqdefault.jpg", "/hqdefault.jpg",
				// "/sddefault.jpg" and "/maxresdefault.jpg".
				return new PlaylistImages(
						StringsKt.replace(url, "{size}", Size.DEFAULT.getRepresent(), false),
						StringsKt.replace(url, "{size}", Size.MEDIUM.getRepresent(), false),
						StringsKt.replace(url, "{size}", Size.HIGH.getRepresent(), false),
						StringsKt.replace(url, "{size}", Size.STANDARD.getRepresent(), false),
						StringsKt.replace(url, "{size}", Size.MAXRES.getRepresent(), false)
				);
			}
			return new PlaylistImages("", "", "", "", "");
		}

		private Companion() {
		}
	}

	public static final Companion Companion = new Companion();

	@NotNull
	public static PlaylistImages fromJsonObject(@Nullable JSONObject thumbnailObject) throws JSONException {
		return Companion.fromJsonObject(thumbnailObject);
	}

	private final String standard;

	@NotNull
	public final String getStandard() {
		return standard;
	}

	private final String maxRes;

	@NotNull
	public final String getMaxRes() {
		return maxRes;
	}

	public PlaylistImages(String _default, String medium, String high, String standard, String maxRes) {
		super(_default, medium, high);
		this.standard = standard;
		this.maxRes = maxRes;
	}

	public PlaylistImages() {
		this("", "", "", "", "");
	}
}
