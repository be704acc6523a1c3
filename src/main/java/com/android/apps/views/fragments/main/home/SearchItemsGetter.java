/*
 * Reads the item list of a SearchResults as a Kotlin property reference; the view model wraps it
 * in FunctionAdapter so flatMapIterable emits each video of a search page separately.
 */
package com.android.apps.views.fragments.main.home;

import com.ss.library.android.ytextractor.model.SearchResults;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SearchItemsGetter extends PropertyReference1 {
    public static final KProperty1 INSTANCE = new SearchItemsGetter();

    SearchItemsGetter() {
    }

    @Nullable
    public Object get(@Nullable Object results) {
        // The cast is unchecked, so any argument that is not a SearchResults throws
        // ClassCastException.
        return ((SearchResults) results).getItems();
    }

    @NotNull
    public String getName() {
        // Name, owner and signature describe the getItems getter to Kotlin reflection and play no
        // part in get.
        return "items";
    }

    @NotNull
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchResults.class);
    }

    @NotNull
    public String getSignature() {
        return "getItems()Ljava/util/List;";
    }
}
