package com.android.apps.views.fragments.main.discover;

import com.android.apps.repository.api.soundcloud.MixedSelection;

import kotlin.d0.d.r;
import kotlin.d0.d.v;
import kotlin.i0.e_2;
import kotlin.i0.n;

/**
 * Unbound reference to MixedSelection.getCollection. The cast in get throws ClassCastException for
 * any other argument type.
 */
final class DiscoverFragment$load$1 extends r {
    public static final n INSTANCE = new DiscoverFragment$load$1();

    public String getName() {
        return "collection";
    }

    public Object get(Object obj) {
        return ((MixedSelection) obj).getCollection();
    }

    public e_2 getOwner() {
        return v.a(MixedSelection.class);
    }

    public String getSignature() {
        return "getCollection()Ljava/util/List;";
    }
}
