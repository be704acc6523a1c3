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
final class DiscoverFragment$load$3 extends FunctionReference implements Function1 {
    public static final DiscoverFragment$load$3 INSTANCE = new DiscoverFragment$load$3();

    DiscoverFragment$load$3() {
        // Arity 1 with no receiver, since it is not bound to any instance.
        super(1);
    }

    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "p1");
        th.printStackTrace();
    }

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
