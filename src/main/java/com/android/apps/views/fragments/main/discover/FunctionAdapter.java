package com.android.apps.views.fragments.main.discover;

import f.a.r.f_2;

import kotlin.d0.c.l;

/**
 * Wraps a one-argument function; apply returns its result unchanged, including null.
 */
final class FunctionAdapter implements f_2 {
    private final l function;

    FunctionAdapter(l function1) {
        this.function = function1;
    }

    public final Object apply(Object t) {
        return this.function.invoke(t);
    }
}
