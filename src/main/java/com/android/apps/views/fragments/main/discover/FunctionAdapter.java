/*
 * Lets a Kotlin one-argument function serve as an RxJava Function and returns its result
 * unchanged; here it is the mapper for flatMapIterable.
 */
package com.android.apps.views.fragments.main.discover;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function1) {
        this.function = function1;
    }

    public final Object apply(Object t) {
        return this.function.invoke(t);
    }
}
