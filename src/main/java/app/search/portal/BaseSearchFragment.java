/*
 * Provides the Hilt setup for the Search fragment: a lazily made FragmentComponentManager, a
 * context wrapper bound to it, and one-time member injection. Either onAttach overload prepares
 * the wrapper and gets the component through generatedComponent. It then casts the component to
 * SearchInjector and injects this fragment as a Search, so a subclass that is not a Search fails
 * with ClassCastException on attach.
 */
package app.search.portal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.search.Search;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseSearchFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean contextFallbackAllowed;
    /**
     * Created at most once under componentLock. Volatile lets the unlocked null check see a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseSearchFragment() {
    }

    public BaseSearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a Hilt wrapper, so inflated views resolve against this
        // fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether getContext may keep returning this wrapper after the base context
            // becomes null.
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
        // Passes the default factory to Hilt, and the factory Hilt returns is the one this
        // fragment hands out.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Without a base context, the stored wrapper is returned only when fallback was allowed at
        // initialization.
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
        // Fails if a wrapper from a previous attach belongs to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        // The flag is raised before injecting, so the second overload to run skips injection.
        if (!injected) {
            injected = true;
            ((SearchInjector) generatedComponent()).injectSearch((Search) this);  // cast to Search
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initializeContextWrapper();
        if (!injected) {
            injected = true;
            ((SearchInjector) generatedComponent()).injectSearch((Search) this);  // cast to Search
        }
    }

}
