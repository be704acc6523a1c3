/*
 * Turns a VideoContent into a Song through ExtensionsKt.toSong, as one shared function object used
 * both by Rx map through FunctionAdapter and by CollectionsKt.map on the first search page.
 */
package com.android.apps.views.fragments.main.home;

import com.android.apps.content.song.Song;
import com.android.apps.extensions.ExtensionsKt;
import com.ss.library.android.ytextractor.model.content.VideoContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

/* package */ final class VideoToSongMapper extends FunctionReference implements Function1 {

    public static final VideoToSongMapper INSTANCE = new VideoToSongMapper();

    VideoToSongMapper() {
        // Declares an arity of one, matching the single video parameter.
        super(1);
    }

    /**
     * Entry point for callers holding an untyped Function1, such as FunctionAdapter; it casts and
     * delegates to the typed overload, so a non-VideoContent argument throws ClassCastException.
     */
    public Object invoke(Object video) {
        return invoke((VideoContent) video);
    }

    @NotNull
    public final Song invoke(@NotNull VideoContent video) {
        // A null video fails here with an exception naming the video parameter, before any
        // conversion.
        Intrinsics.checkParameterIsNotNull(video, "video");
        return ExtensionsKt.toSong(video);
    }

    @NotNull
    public final String getName() {
        // Name, owner and signature identify toSong to Kotlin reflection and do not change what
        // invoke returns.
        return "toSong";
    }

    @NotNull
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(ExtensionsKt.class, "app_automation");
    }

    @NotNull
    public final String getSignature() {
        return "toSong(Lcom/ss/library/android/ytextractor/model/content/VideoContent;)Lcom/android/apps/content/song/Song;";
    }
}
