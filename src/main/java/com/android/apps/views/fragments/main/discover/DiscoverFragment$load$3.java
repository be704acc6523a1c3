package com.android.apps.views.fragments.main.discover;

import kotlin.d0.c.l;
import kotlin.d0.d.i_2;
import kotlin.d0.d.k;
import kotlin.d0.d.v;
import kotlin.i0.e_2;
import kotlin.w;

/**
 * Stateless error callback shared by every load. It only prints the stack trace to standard error,
 * so nothing is shown to the user.
 */
final class DiscoverFragment$load$3 extends i_2 implements l {
    public static final DiscoverFragment$load$3 INSTANCE = new DiscoverFragment$load$3();

    DiscoverFragment$load$3() {
        // Arity 1 with no receiver, since it is not bound to any instance.
        super(1);
    }

    public Object invoke(Object o) {
        invoke((Throwable) o);
        return w.a;
    }

    public final void invoke(Throwable th) {
        k.b(th, "p1");
        th.printStackTrace();
    }

    public final String getName() {
        return "printStackTrace";
    }

    public final e_2 getOwner() {
        return v.a(Throwable.class);
    }

    public final String getSignature() {
        return "printStackTrace()V";
    }
}
