/*
 * Lets a Kotlin zero-argument function serve as an RxJava Action, such as the completion callback
 * of a subscription.
 */
package com.android.apps.views.fragments.main.discover;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;

final class ActionAdapter implements Action {
    private final kotlin.jvm.functions.Function0 function;

    ActionAdapter(kotlin.jvm.functions.Function0 function0) {
        this.function = function0;
    }

    public final void run() {
        // The function's result is discarded, but a null result throws.
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
