package app.series;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.series.PortalSeries;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

public abstract class HiltPortalSeriesFragment extends Fragment implements r7.b_2 {
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public boolean hasContext;
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltPortalSeriesFragment() {
    }

    public HiltPortalSeriesFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public final LayoutInflater E(Bundle bundle) {
        LayoutInflater layoutInflaterSuper = super.E(bundle);
        // The inflater is cloned around a wrapper so that views inflated here resolve through the
        // fragment's component.
        return layoutInflaterSuper.cloneInContext(new ViewComponentManager$FragmentContextWrapper(layoutInflaterSuper, this));
    }

    public final void initContextWrapper() {
        // The wrapper is built only once, so later calls keep the context captured at first
        // attach.
        if (this.contextWrapper == null) {
            Context context = super.i();
            this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            this.hasContext = m7.a_2.a(super.i());
        }
    }

    @Override
    public final Object c() {
        // Double-checked lazy creation: the volatile field plus the lock ensure a single component
        // manager across threads.
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponent.c();
    }

    @Override
    public final ViewModelProvider.Factory e() {
        return o7.a_2.b(this, super.e());
    }

    @Override
    public final Context i() {
        // Returns null before attach, unless a context was recorded at wrapper creation.
        if (super.i() == null && !this.hasContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final void y(Activity activity) {
        // Marks the fragment as having run its base attach step; the superclass attach is not
        // called from this overload.
        this.G = true;
        ViewComponentManager$FragmentContextWrapper wrapper = this.contextWrapper;
        // Fails when the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        m2.h_2.j(wrapper == null || FragmentComponentManager.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // The flag makes the injection callback run at most once, whichever attach overload
        // arrives first.
        if (!this.injected) {
            this.injected = true;
            ((PortalSeriesCallback) c()).onPortalSeries((PortalSeries) this);
        }
    }

    @Override
    public final void z(Context context) {
        super.z(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((PortalSeriesCallback) c()).onPortalSeries((PortalSeries) this);
        }
    }
}
