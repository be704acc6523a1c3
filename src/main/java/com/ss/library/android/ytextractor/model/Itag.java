/*
 * Describes known stream format tags, pairing each numeric id with a stream type, container
 * format, resolution label, frame rate and average bitrate, all fixed at construction. A static
 * table holds every known tag. The Companion instance, and a static shortcut on the class, resolve
 * an id against that table by linear search and return null for an id it lacks.
 */
package com.ss.library.android.ytextractor.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class : Tag information
 */
@SuppressWarnings("unused")
public final class Itag {

	/**
	 * In the table, AUDIO tags have an empty resolution and a bitrate, while VIDEO and VIDEO_ONLY
	 * tags have a resolution label and a bitrate of -1.
	 */
	public enum Type {AUDIO, VIDEO, VIDEO_ONLY}

	private final int id;

	@NotNull
	private final Type type;
	@NotNull
	private final MediaFormat mediaFormat;
	@NotNull
	private final String resolution;
	/**
	 * Frame rate, or -1 when the table gives none; only tags whose label ends in "p60" set it, and
	 * always to 60.
	 */
	private final int fps;
	/**
	 * Average bitrate, -1 for every video tag; audio tags in the table use values from 48 to 256.
	 */
	private final int averageBitrate;

	public final int getAverageBitrate() {
		return averageBitrate;
	}

	public final int getFps() {
		return fps;
	}

	public final int getId() {
		return id;
	}

	@NotNull
	public final MediaFormat getMediaFormat() {
		return mediaFormat;
	}

	@NotNull
	public final String getResolution() {
		return resolution;
	}

	@NotNull
	public final Type getType() {
		return type;
	}

	/**
	 * Searched in list order, and each id appears once, so the first match is the only match.
	 * Several ids share a format and resolution, e.g. 244, 245 and 246 are all WEBM 480p
	 * video-only, and only the id tells them apart.
	 */
	private static final List<Itag> ITAGS = CollectionsKt
			.listOf(
					new Itag(17, Type.VIDEO, MediaFormat.v3GPP, "144p", -1, -1),

					new Itag(36, Type.VIDEO, MediaFormat.v3GPP, "240p", -1, -1),

					new Itag(18, Type.VIDEO, MediaFormat.MPEG_4, "360p", -1, -1),

					new Itag(59, Type.VIDEO, MediaFormat.MPEG_4, "480p", -1, -1),

					new Itag(78, Type.VIDEO, MediaFormat.MPEG_4, "480p", -1, -1),

					new Itag(22, Type.VIDEO, MediaFormat.MPEG_4, "720p", -1, -1),

					new Itag(37, Type.VIDEO, MediaFormat.MPEG_4, "1080p", -1, -1),

					new Itag(38, Type.VIDEO, MediaFormat.MPEG_4, "3072p", -1, -1),

					new Itag(300, Type.VIDEO, MediaFormat.MPEG_4, "720p", -1, -1),
					new Itag(301, Type.VIDEO, MediaFormat.MPEG_4, "1080p", -1, -1),

					new Itag(43, Type.VIDEO, MediaFormat.WEBM, "360p", -1, -1),

					new Itag(44, Type.VIDEO, MediaFormat.WEBM, "480p", -1, -1),

					new Itag(45, Type.VIDEO, MediaFormat.WEBM, "720p", -1, -1),

					new Itag(46, Type.VIDEO, MediaFormat.WEBM, "1080p", -1, -1),

					// Video-only
					new Itag(160, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "144p", -1, -1),

					new Itag(133, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "240p", -1, -1),

					new Itag(135, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "480p", -1, -1),

					new Itag(212, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "480p", -1, -1),

					new Itag(298, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "720p60", 60, -1),

					new Itag(137, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "1080p", -1, -1),

					new Itag(299, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "1080p60", 60, -1),

					new Itag(266, Type.VIDEO_ONLY, MediaFormat.MPEG_4, "2160p", -1, -1),

					new Itag(278, Type.VIDEO_ONLY, MediaFormat.WEBM, "144p", -1, -1),

					new Itag(242, Type.VIDEO_ONLY, MediaFormat.WEBM, "240p", -1, -1),

					new Itag(244, Type.VIDEO_ONLY, MediaFormat.WEBM, "480p", -1, -1),

					new Itag(245, Type.VIDEO_ONLY, MediaFormat.WEBM, "480p", -1, -1),

					new Itag(246, Type.VIDEO_ONLY, MediaFormat.WEBM, "480p", -1, -1),

					new Itag(247, Type.VIDEO_ONLY, MediaFormat.WEBM, "720p", -1, -1),

					new Itag(248, Type.VIDEO_ONLY, MediaFormat.WEBM, "1080p", -1, -1),

					new Itag(271, Type.VIDEO_ONLY, MediaFormat.WEBM, "1440p", -1, -1),

					new Itag(272, Type.VIDEO_ONLY, MediaFormat.WEBM, "2160p", -1, -1),

					new Itag(302, Type.VIDEO_ONLY, MediaFormat.WEBM, "720p60", 60, -1),

					new Itag(303, Type.VIDEO_ONLY, MediaFormat.WEBM, "1080p60", 60, -1),

					new Itag(308, Type.VIDEO_ONLY, MediaFormat.WEBM, "1440p60", 60, -1),

					new Itag(313, Type.VIDEO_ONLY, MediaFormat.WEBM, "2160p", -1, -1),

					new Itag(315, Type.VIDEO_ONLY, MediaFormat.WEBM, "2160p60", 60, -1),

					new Itag(171, Type.AUDIO, MediaFormat.WEBMA, "", -1, 128),
					new Itag(172, Type.AUDIO, MediaFormat.WEBMA, "", -1, 256),
					new Itag(139, Type.AUDIO, MediaFormat.M4A, "", -1, 48),
					new Itag(140, Type.AUDIO, MediaFormat.M4A, "", -1, 128),
					new Itag(141, Type.AUDIO, MediaFormat.M4A, "", -1, 256),

					// Opus audio
					new Itag(249, Type.AUDIO, MediaFormat.WEBMA_OPUS, "", -1, 50),
					new Itag(250, Type.AUDIO, MediaFormat.WEBMA_OPUS, "", -1, 70),
					new Itag(251, Type.AUDIO, MediaFormat.WEBMA_OPUS, "", -1, 160)
			);

	/**
	 * Values are stored as given; -1 for fps or averageBitrate marks a value the entry does not
	 * set.
	 */
	public Itag(int id, @NotNull Type type, @NotNull MediaFormat mediaFormat, @NotNull String resolution, int fps, int averageBitrate) {
		this.id = id;
		this.type = type;
		this.mediaFormat = mediaFormat;
		this.resolution = resolution;
		this.fps = fps;
		this.averageBitrate = averageBitrate;
	}

	public static final class Companion {

		@NotNull
		public final List<Itag> getITAGS() {
			return ITAGS;
		}

		@Nullable
		public final Itag getItagById(int id) {
			// Linear scan of the table: getItagById(140) returns the M4A audio tag with bitrate
			// 128, while getItagById(999) finds no entry and falls through to null.
			for (Itag itag : getITAGS()) {
				if (itag.getId() == id) {
					return itag;
				}
			}

			return null;
		}

		/**
		 * True exactly when the id is in the table, e.g. 251 is supported and 999 is not.
		 */
		public final boolean isSupported(int id) {
			Itag itag = getItagById(id);
			return itag != null;
		}

		private Companion() {
		}
	}

	public static final Companion Companion = new Companion();

	/**
	 * Static shortcut that delegates to the Companion lookup, with the same null result for
	 * unknown ids.
	 */
	@Nullable
	public static Itag getItagById(int id) {
		return Companion.getItagById(id);
	}
}
