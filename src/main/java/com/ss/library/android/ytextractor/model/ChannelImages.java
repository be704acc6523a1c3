package com.ss.library.android.ytextractor.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.a;
import org.json.b;

public final class ChannelImages extends DefaultImages {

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
		public final ChannelImages fromJsonObject(@Nullable b thumbnailObj) {
			a thumbnailsArray;
			if (thumbnailObj != null && (thumbnailsArray = thumbnailObj.getJSONArray("thumbnails")) != null) {
				a th = (thumbnailsArray.e() > 0) ? thumbnailsArray : null;
				if (th != null) {
					b firstObj = th.s(0);
					String baseUrl = firstObj.getString("url");
					int width = firstObj.getInt("width");

					String _default = kotlin.k0.m.a(baseUrl, String.valueOf(width), String.valueOf(Size.DEFAULT.getSize()), false, 4, null);
					String medium = kotlin.k0.m.a(baseUrl, String.valueOf(width), String.valueOf(Size.MEDIUM.getSize()), false, 4, null);
					String high = kotlin.k0.m.a(baseUrl, String.valueOf(width), String.valueOf(Size.HIGH.getSize()), false, 4, null);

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
