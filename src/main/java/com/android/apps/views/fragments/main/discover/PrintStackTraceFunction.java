/*
 * Adapts Throwable.printStackTrace into a Kotlin one-argument function so that ConsumerAdapter can
 * use it as a subscription's error callback.
 */
package com.android.apps.views.fragments.main.discover;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Stateless error callback shared by every load. It only prints the stack trace to standard error.
 */
final class PrintStackTraceFunction extends FunctionReference implements Function1 {
    public static final PrintStackTraceFunction INSTANCE = new PrintStackTraceFunction();

    PrintStackTraceFunction() {
        // Arity 1 with no bound receiver, so the throwable arrives as the argument.
        super(1);
    }

    public Object invoke(Object o) {
        // An argument that is not a Throwable fails the cast with ClassCastException; returning
        // Unit keeps ConsumerAdapter's non-null check passing.
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        throwable.printStackTrace();
    }

    /**
     * Reflection metadata naming the referenced member; invoke does not use it.
     */
    public final String getName() {
        return "printStackTrace";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Throwable.class);
    }

    public final String getSignature() {
        return "printStackTrace()V";
    }
}
