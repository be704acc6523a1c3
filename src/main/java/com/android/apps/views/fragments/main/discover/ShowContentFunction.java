/*
 * Wraps one layout's showContent() as a Kotlin function so that ActionAdapter can run it as a
 * completion callback.
 */
package com.android.apps.views.fragments.main.discover;

import com.vlonjatg.progressactivity.ProgressLinearLayout;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Zero-argument callable bound to one layout. Each invoke calls showContent() on that same layout.
 */
final class ShowContentFunction extends FunctionReference implements kotlin.jvm.functions.Function0 {
    ShowContentFunction(ProgressLinearLayout progressLinearLayout) {
        // Arity 0, with the layout as the receiver that invoke casts back.
        super(0, progressLinearLayout);
    }

    public Object invoke() {
        ((ProgressLinearLayout) this.receiver).showContent();
        // Returns Unit, not null, so ActionAdapter's non-null check passes.
        return Unit.INSTANCE;
    }

    /**
     * Name, owner and signature only describe the reference for reflection.
     */
    public final String getName() {
        return "showContent";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ProgressLinearLayout.class);
    }

    public final String getSignature() {
        return "showContent()V";
    }
}
