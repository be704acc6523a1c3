/*
 * Lets a Kotlin one-argument function serve as an RxJava Consumer, such as a subscription's item
 * or error callback.
 */
package com.android.apps.views.fragments.main.discover;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ConsumerAdapter implements Consumer {
    private final Function1 function;

    ConsumerAdapter(Function1 function1) {
        this.function = function1;
    }

    public final void accept(Object t) {
        // Each value is passed straight through; a null return throws, and any other result is
        // dropped.
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(t), "invoke(...)");
    }
}
