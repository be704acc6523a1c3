/*
 * Reads the item list of a PlaylistContent as a Kotlin property reference; the view model wraps it
 * in FunctionAdapter so flatMapIterable can split one playlist into its videos.
 */
package com.android.apps.views.fragments.main.home;

import com.ss.library.android.ytextractor.model.content.PlaylistContent;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PlaylistItemsGetter extends PropertyReference1 {
    public static final KProperty1 INSTANCE = new PlaylistItemsGetter();

    PlaylistItemsGetter() {
    }

    @Nullable
    public Object get(@Nullable Object playlist) {
        // The cast is unchecked, so any argument that is not a PlaylistContent throws
        // ClassCastException.
        return ((PlaylistContent) playlist).getItems();
    }

    @NotNull
    public String getName() {
        // Name, owner and signature describe the getItems getter to Kotlin reflection; get does
        // not use them.
        return "items";
    }

    @NotNull
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlaylistContent.class);
    }

    @NotNull
    public String getSignature() {
        return "getItems()Ljava/util/List;";
    }
}
