/*
 * A Kotlin property reference to MixedSelection's collection, usable wherever a KProperty1 or a
 * one-argument getter is expected.
 */
package com.android.apps.views.fragments.main.discover;

import com.android.apps.repository.api.soundcloud.MixedSelection;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Unbound reference to MixedSelection.getCollection. The cast in get throws ClassCastException for
 * any other argument type.
 */
final class MixedSelectionCollectionGetter extends PropertyReference1 {
    /**
     * One shared instance serves every use, since the class holds no state.
     */
    public static final KProperty1 INSTANCE = new MixedSelectionCollectionGetter();

    public String getName() {
        return "collection";
    }

    public Object get(Object obj) {
        return ((MixedSelection) obj).getCollection();
    }

    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MixedSelection.class);
    }

    /**
     * The getter's JVM signature, no arguments and a java.util.List result; with getName and
     * getOwner it identifies the property for reflection.
     */
    public String getSignature() {
        return "getCollection()Ljava/util/List;";
    }
}
