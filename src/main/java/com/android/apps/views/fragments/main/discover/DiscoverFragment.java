package com.android.apps.views.fragments.main.discover;

import android.content.Context;

import com.android.apps.R;
import com.android.apps.components.discover.selection.ViewDiscoverSelection;
import com.android.apps.components.lifecycle.RxLifecycleAwareKt;
import com.android.apps.repository.api.soundcloud.MixedSelection;
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.views.fragments.BaseFragment;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import f.a.c_2;
import f.a.r.d_2;
import f.a.r.f_2;

import kotlin.d0.c.l;
import kotlin.d0.d.i_2;
import kotlin.d0.d.k;
import kotlin.d0.d.v;
import kotlin.i0.e_2;
import kotlin.i0.n;
import kotlin.w;

public final class DiscoverFragment extends BaseFragment {
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Looks up linear_wrapper by id on each use, so getView() must be non-null whenever this runs
     * or a callback fires.
     */
    protected void load() {
        ((ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper)).b();
        // INSTANCE is never null, so the FunctionAdapter branch is always the one taken.
        n collection = DiscoverFragment$load$1.INSTANCE;
        c_2 observable = SoundcloudApiRepository.Companion.instance().getMixedSelection(UIConfigRepository.Companion.getInstance().getApiKey()).c(collection != null ? new FunctionAdapter(collection) : (f_2) collection).a(f.a.p.b.a.a());
        DiscoverFragment discoverFragment = this;

        // Function reference to renderDiscover, bound to this fragment
        final class DiscoverFragment$load$2 extends i_2 implements l {
            DiscoverFragment$load$2(DiscoverFragment fragment) {
                super(1, fragment);
            }

            public Object invoke(Object o) {
                invoke((MixedSelection.Selection) o);
                return w.a;
            }

            public final void invoke(MixedSelection.Selection p1) {
                k.b(p1, "p1");
                ((DiscoverFragment) receiver).renderDiscover(p1);
            }

            public final String getName() {
                return "renderDiscover";
            }

            public final e_2 getOwner() {
                return v.a(DiscoverFragment.class);
            }

            public final String getSignature() {
                return "renderDiscover(Lcom/android/apps/repository/api/soundcloud/MixedSelection$Selection;)V";
            }
        }

        // The error handler only prints the stack trace and never touches the layout.
        l onError = DiscoverFragment$load$3.INSTANCE;
        // Callback order: each Selection goes to renderDiscover, errors go to the printer, and the
        // last adapter calls a() on the same wrapper.
        RxLifecycleAwareKt.ownRx(this, observable.a(new ConsumerAdapter(new DiscoverFragment$load$2(discoverFragment)), onError != null ? new ConsumerAdapter(onError) : (d_2) onError, new ActionAdapter(new DiscoverFragment$load$4((ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper)))));
    }

    /**
     * Only appends, so views from earlier loads stay and on-screen order follows the order
     * Selections arrive. requireContext throws if the fragment is detached.
     */
    private final void renderDiscover(MixedSelection.Selection selection) {
        Context requireContext = requireContext();
        k.a(requireContext, "requireContext()");
        ViewDiscoverSelection viewDiscoverSelection = new ViewDiscoverSelection(requireContext);
        viewDiscoverSelection.bindSelection(selection);
        ((ProgressLinearLayout) getView().findViewById(R.id.linear_wrapper)).addView(viewDiscoverSelection);
    }
}
