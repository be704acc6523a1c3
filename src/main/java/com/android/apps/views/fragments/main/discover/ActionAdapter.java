package com.android.apps.views.fragments.main.discover;

import f.a.r.a;

import kotlin.d0.d.k;

/**
 * Wraps a zero-argument function; each run calls it once and keeps no result.
 */
final class ActionAdapter implements a {
    private final kotlin.d0.c.a function;

    ActionAdapter(kotlin.d0.c.a function0) {
        this.function = function0;
    }

    public final void run() {
        k.a(this.function.invoke(), "invoke(...)");
    }
}
