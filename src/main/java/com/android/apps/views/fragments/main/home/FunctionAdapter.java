/*
 * Wraps a Kotlin Function1 so Rx operators can call it: apply forwards each value to invoke and
 * returns its result unchanged.
 */
package com.android.apps.views.fragments.main.home;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to an Rx Function.
final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
