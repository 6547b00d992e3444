/*
 * Base fragment that lets a Series screen take part in Hilt injection. Context requests and layout
 * inflation go through a ContextWrapper tied to this fragment. A FragmentComponentManager is
 * created lazily under componentLock. On the first attach through either onAttach overload, the
 * component is cast to SeriesCallback and given this fragment. The shared injected flag limits
 * that callback to one call per instance. Subclasses must also be Series, or the cast of this
 * fails.
 */
package app.series;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.series.Series;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;

public abstract class HiltSeriesFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Holds the FragmentGetContextFix flag read when the wrapper is built; getContext consults it
     * once the base context is null.
     */
    public boolean hasContext;
    /**
     * Built at most once by the double-checked block in generatedComponent; volatile so readers
     * outside the lock see the finished object.
     */
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Flipped before the callback runs, so a repeated attach does not inject twice.
     */
    public boolean injected = false;

    public HiltSeriesFragment() {
    }

    public HiltSeriesFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle args) {
        LayoutInflater layoutInflaterSuper = super.onGetLayoutInflater(args);
        // The inflater is cloned around the wrapper, so inflated views receive the fragment-bound
        // context.
        return layoutInflaterSuper.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterSuper, this));
    }

    /**
     * Creates the wrapper only while the field is null; afterwards it stays fixed, which is why
     * onAttach(Activity) checks the activity first.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponent.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Null is returned only when both the base context and the flag are absent; otherwise the
        // existing or newly made wrapper comes back, even after detach.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Rejects an attach to a different activity than the one the existing wrapper belongs to.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((SeriesCallback) generatedComponent()).onSeries((Series) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Mirrors the Activity overload, but with no activity check.
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((SeriesCallback) generatedComponent()).onSeries((Series) this);
        }
    }
}
