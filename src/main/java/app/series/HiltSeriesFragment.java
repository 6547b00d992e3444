package app.series;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.series.Series;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

public abstract class HiltSeriesFragment extends Fragment implements r7.b_2 {
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public boolean hasContext;
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltSeriesFragment() {
    }

    public HiltSeriesFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public final LayoutInflater E(Bundle args) {
        LayoutInflater layoutInflaterSuper = super.E(args);
        // Inflated views get a context that wraps this fragment, so they resolve through its
        // component.
        return layoutInflaterSuper.cloneInContext(new ViewComponentManager$FragmentContextWrapper(layoutInflaterSuper, this));
    }

    public final void initContextWrapper() {
        // Created once; later calls keep the first wrapper and the context flag recorded with it.
        if (this.contextWrapper == null) {
            Context context = super.i();
            this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            this.hasContext = m7.a_2.a(super.i());
        }
    }

    @Override
    public final Object c() {
        // Double-checked locking on the volatile field yields one component manager even with
        // concurrent callers.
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
        // Null before attach, unless a context was already recorded when the wrapper was built.
        if (super.i() == null && !this.hasContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final void y(Activity activity) {
        this.G = true;
        ViewComponentManager$FragmentContextWrapper wrapper = this.contextWrapper;
        // Fails when the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        m2.h_2.j(wrapper == null || FragmentComponentManager.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Guards injection so onSeries runs exactly once across both attach paths.
        if (!this.injected) {
            this.injected = true;
            ((SeriesCallback) c()).onSeries((Series) this);
        }
    }

    @Override
    public final void z(Context context) {
        super.z(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((SeriesCallback) c()).onSeries((Series) this);
        }
    }
}
