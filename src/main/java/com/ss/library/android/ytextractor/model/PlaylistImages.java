package com.ss.library.android.ytextractor.model;

import kotlin.z.e_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.a;
import org.json.b;

/**
 * Contains images url of every resolution
 */
public final class PlaylistImages extends DefaultImages {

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
		public final PlaylistImages fromJsonObject(@Nullable b thumbnailObject) {
			b firstObj;
			a thumbnailsArray;
			String url;

			if (thumbnailObject != null && (thumbnailsArray = thumbnailObject.getJSONArray("thumbnails")) != null && thumbnailsArray.e() > 0) {
				firstObj = thumbnailsArray.s(0);
				url = firstObj.getString("url");
				url = kotlin.k0.m.a(url, "?", "", null, 4, null);

				// Turn the size part of the url into a placeholder
				for (Size size : e_2.i(Size.values())) {
					url = kotlin.k0.m.a(url, size.getRepresent(), "{size}", false, 4, null);
				}

				return new PlaylistImages(
						kotlin.k0.m.a(url, "{size}", Size.DEFAULT.getRepresent(), false, 4, null),
						kotlin.k0.m.a(url, "{size}", Size.MEDIUM.getRepresent(), false, 4, null),
						kotlin.k0.m.a(url, "{size}", Size.HIGH.getRepresent(), false, 4, null),
						kotlin.k0.m.a(url, "{size}", Size.STANDARD.getRepresent(), false, 4, null),
						kotlin.k0.m.a(url, "{size}", Size.MAXRES.getRepresent(), false, 4, null)
				);
			}
			return new PlaylistImages("", "", "", "", "");
		}

		private Companion() {
		}
	}

	public static final Companion Companion = new Companion();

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
