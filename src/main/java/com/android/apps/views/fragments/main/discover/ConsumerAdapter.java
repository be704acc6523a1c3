package com.android.apps.views.fragments.main.discover;

import f.a.r.d_2;

import kotlin.d0.c.l;
import kotlin.d0.d.k;

/**
 * Wraps a one-argument function; accept hands each value to it and keeps no result.
 */
final class ConsumerAdapter implements d_2 {
    private final l function;

    ConsumerAdapter(l function1) {
        this.function = function1;
    }

    public final void accept(Object t) {
        k.a(this.function.invoke(t), "invoke(...)");
    }
}
