package com.android.apps.views.fragments.main.discover;

import com.vlonjatg.progressactivity.ProgressLinearLayout;

import kotlin.d0.d.i_2;
import kotlin.d0.d.v;
import kotlin.i0.e_2;
import kotlin.w;

/**
 * Zero-argument callable bound to one layout. Each invoke calls a() on that same layout.
 */
final class DiscoverFragment$load$4 extends i_2 implements kotlin.d0.c.a {
    DiscoverFragment$load$4(ProgressLinearLayout progressLinearLayout) {
        // Arity 0; the layout is kept as the receiver that invoke casts back.
        super(0, progressLinearLayout);
    }

    public Object invoke() {
        ((ProgressLinearLayout) this.receiver).a();
        return w.a;
    }

    public final String getName() {
        return "showContent";
    }

    public final e_2 getOwner() {
        return v.a(ProgressLinearLayout.class);
    }

    public final String getSignature() {
        return "showContent()V";
    }
}
