/*
 * Puts the wrapper layout into its loading state, fetches a mixed selection using the configured
 * API key, and appends one view for each selection to that wrapper. load() flattens the response
 * into single selections and delivers them on the main thread. Adapters turn Kotlin function
 * references into RxJava callbacks for items, errors and completion. The wrapper is the shared
 * state: it shows loading first and returns to content on completion or on error.
 */
package com.android.apps.views.fragments.main.discover;

import android.content.Context;

import com.android.apps.R;
import com.android.apps.components.discover.selection.ViewDiscoverSelection;
import com.android.apps.components.lifecycle.RxLifecycleAwareKt;
import com.android.apps.extensions.ContextExtensionsKt;
import com.android.apps.repository.api.soundcloud.MixedSelection;
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.views.fragments.BaseFragment;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

public final class DiscoverFragment extends BaseFragment {
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Must run while the fragment has a view, since getView() is dereferenced directly.
     */
    protected void load() {
        ((ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper)).showLoading();
        // flatMapIterable emits each selection of the single response separately; observeOn moves
        // everything downstream, including doOnError and the subscriber, onto the main thread so
        // they can touch views.
        Observable observable = SoundcloudApiRepository.Companion.instance().getMixedSelection(UIConfigRepository.Companion.getInstance().getApiKey()).flatMapIterable(new FunctionAdapter(MixedSelectionCollectionGetter.INSTANCE)).observeOn(AndroidSchedulers.mainThread());
        ProgressLinearLayout wrapper = (ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper);
        // A failed load leaves the loading state as a finished one does, and tells the user.
        observable = observable.doOnError(error -> {
            wrapper.showContent();
            ContextExtensionsKt.toast(requireContext(), null, R.string.text_load_unsuccessfully);
        });

        // Function reference to renderDiscover, bound to this fragment
        final class RenderDiscoverFunction extends FunctionReference implements Function1 {
            RenderDiscoverFunction(DiscoverFragment fragment) {
                // Arity 1, with this fragment as the bound receiver that invoke casts back.
                super(1, fragment);
            }

            public Object invoke(Object o) {
                // Returns Unit rather than null so ConsumerAdapter's non-null check passes.
                invoke((MixedSelection.Selection) o);
                return Unit.INSTANCE;
            }

            public final void invoke(MixedSelection.Selection selection) {
                Intrinsics.checkNotNullParameter(selection, "selection");
                ((DiscoverFragment) receiver).renderDiscover(selection);
            }

            /**
             * Name, owner and signature describe the referenced method for reflection; invoke does
             * not use them.
             */
            public final String getName() {
                return "renderDiscover";
            }

            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(DiscoverFragment.class);
            }

            public final String getSignature() {
                return "renderDiscover(Lcom/android/apps/repository/api/soundcloud/MixedSelection$Selection;)V";
            }
        }

        // Callback order: each Selection goes to renderDiscover, errors go to the printer (after the
        // layout has left its loading state), and the last adapter calls showContent() on the same
        // wrapper.
        RxLifecycleAwareKt.ownRx(this, observable.subscribe(new ConsumerAdapter(new RenderDiscoverFunction(this)), new ConsumerAdapter(PrintStackTraceFunction.INSTANCE), new ActionAdapter(new ShowContentFunction(wrapper))));
    }

    /**
     * Builds a fresh view per selection and appends it, so views stack in emission order; a null
     * selection is rejected earlier by the function reference.
     */
    private final void renderDiscover(MixedSelection.Selection selection) {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        ViewDiscoverSelection viewDiscoverSelection = new ViewDiscoverSelection(context);
        viewDiscoverSelection.bindSelection(selection);
        ((ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper)).addView(viewDiscoverSelection);
    }
}
