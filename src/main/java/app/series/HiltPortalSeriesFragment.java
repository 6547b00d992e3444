/*
 * Base fragment that lets a PortalSeries screen take part in Hilt injection. It wraps the host
 * context so that getContext and inflated views see a context tied to this fragment. It builds one
 * FragmentComponentManager lazily under a lock. On the first attach it casts that component to
 * PortalSeriesCallback and hands itself over. Both onAttach overloads share the injected flag, so
 * the callback runs once per instance. A subclass must also be a PortalSeries, or the cast of this
 * fails at runtime.
 */
package app.series;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.series.PortalSeries;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;

public abstract class HiltPortalSeriesFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Captured from FragmentGetContextFix together with the wrapper; getContext reads it when the
     * base context is null.
     */
    public boolean hasContext;
    /**
     * Written at most once, by the double-checked block in generatedComponent; volatile so a
     * thread that skips the lock still sees a fully built manager.
     */
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Set before the callback runs, so a later onAttach through either overload skips injection.
     */
    public boolean injected = false;

    public HiltPortalSeriesFragment() {
    }

    public HiltPortalSeriesFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterSuper = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapped context, so views inflated through it get a
        // context tied to this fragment.
        return layoutInflaterSuper.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterSuper, this));
    }

    /**
     * The wrapper is built only while the field is null, so later calls keep the first wrapper;
     * that is why onAttach(Activity) compares activities before calling this.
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
        // Returns null only when there is no base context and the flag is false; with no base
        // context but the flag true, the wrapper made earlier is returned.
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
        // Throws IllegalStateException if a wrapper already exists for a different activity,
        // meaning the instance was attached to a new host.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((PortalSeriesCallback) generatedComponent()).onPortalSeries((PortalSeries) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Same steps as the Activity overload, but without the check that the activity matches.
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((PortalSeriesCallback) generatedComponent()).onPortalSeries((PortalSeries) this);
        }
    }
}
