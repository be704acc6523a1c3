/*
 * Builds channel thumbnail URLs at three fixed pixel sizes from a thumbnail JSON object by
 * rewriting the width found in its first entry. The parser lives on the static Companion instance,
 * and a set of empty strings is returned whenever there is no usable entry.
 */
package com.ss.library.android.ytextractor.model;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelImages extends DefaultImages {

	/**
	 * Pixel sizes written into the thumbnail URL in place of the source width.
	 */
	public enum Size {
		DEFAULT(88),
		MEDIUM(240),
		HIGH(800);

		private final int size;

		Size(int size) {
			this.size = size;
		}

		public final int getSize() {
			return size;
		}
	}

	public ChannelImages(String _default, String medium, String high) {
		super(_default, medium, high);
	}

	public ChannelImages() {
		this("", "", "");
	}

	public static final class Companion {
		@NotNull
		public final ChannelImages fromJsonObject(@Nullable JSONObject thumbnailObj) throws JSONException {
			JSONArray thumbnailsArray;
			// A null object or an empty array falls through to the all-empty result at the end;
			// getJSONArray throws JSONException if the "thumbnails" key is absent.
			if (thumbnailObj != null && (thumbnailsArray = thumbnailObj.getJSONArray("thumbnails")) != null) {
				JSONArray thumbnails = (thumbnailsArray.length() > 0) ? thumbnailsArray : null;
				if (thumbnails != null) {
					JSONObject firstObj = thumbnails.getJSONObject(0);
					String baseUrl = firstObj.getString("url");
					int width = firstObj.getInt("width");

					// Every occurrence of the width's digits is replaced, case-sensitively; a
					// first entry of width 176 gives three URLs with 88, 240 and 800 where 176
					// stood.
					String _default = StringsKt.replace(baseUrl, String.valueOf(width), String.valueOf(Size.DEFAULT.getSize()), false);
					String medium = StringsKt.replace(baseUrl, String.valueOf(width), String.valueOf(Size.MEDIUM.getSize()), false);
					String high = StringsKt.replace(baseUrl, String.valueOf(width), String.valueOf(Size.HIGH.getSize()), false);

					return new ChannelImages(
							_default,
							medium,
							high
					);
				}
			}
			return new ChannelImages("", "", "");
		}

		private Companion() {
		}
	}

	public static final Companion Companion = new Companion();
}
