/*
 * Gives a search fragment its Hilt setup: one lazily built FragmentComponentManager, a context
 * wrapper tied to it, and member injection that runs once on attach. On attach,
 * initializeContextWrapper runs first. Then generatedComponent supplies the component, which is
 * cast to PortalSearchInjector and given this fragment cast to PortalSearch, so the concrete
 * subclass must be a PortalSearch. The fields contextWrapper, contextFallbackAllowed,
 * componentManager and injected are the state these methods share.
 */
package app.search.portal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.search.PortalSearch;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BasePortalSearchFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean contextFallbackAllowed;
    /**
     * Volatile so that the unsynchronized first check in generatedComponent sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BasePortalSearchFragment() {
    }

    public BasePortalSearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context wrapped around it, so they can reach its
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Set only together with the wrapper, so the fallback path in getContext always has a
            // wrapper to return.
            contextFallbackAllowed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // When the base context is null, the cached wrapper comes back only if the flag allows it.
        // Before initialization the flag is false, so the method returns null.
        if (super.getContext() == null && !contextFallbackAllowed) {
            return null; // Return null if the base context is null and fallback is not allowed
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper contextWrapper = this.contextWrapper;

        // A wrapper left from an earlier attach must belong to this same activity, or the check
        // fails with the message below.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");


        initializeContextWrapper();
        // Set before injecting, so injection runs once even when both onAttach overloads are
        // called.
        if (!injected) {
            injected = true;
            ((PortalSearchInjector) generatedComponent()).injectPortalSearch((PortalSearch) this);  // cast to PortalSearch
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initializeContextWrapper();
        if (!injected) {
            injected = true;
            ((PortalSearchInjector) generatedComponent()).injectPortalSearch((PortalSearch) this);  // cast to PortalSearch
        }
    }
}
