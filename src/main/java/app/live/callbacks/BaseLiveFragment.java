/*
 * Base fragment that ties a fragment to its dependency component. It wraps the host context once
 * and serves that wrapper from getContext and the layout inflater. It builds the component manager
 * lazily under a lock. It injects exactly once on whichever onAttach overload runs. Both onAttach
 * overloads call the same init-then-inject order, so the wrapper exists before injection asks for
 * the component.
 */
package app.live.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tv.qsmart.screen.live.Live;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The Hilt base of the live screens (Live and PortalLive), like HiltSeriesFragment: wraps the
 * context, injects the fragment once on first attach and hands out Hilt's view model factory.
 */
public abstract class BaseLiveFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean hasContext;
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseLiveFragment() {
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the component-aware wrapper rather than the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether a real context existed when the wrapper was made; getContext relies
            // on it later.
            this.hasContext = super.getContext() != null;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check keeps two threads from each creating a manager.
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
        // Returns null only before any real context was wrapped; once hasContext is true, the
        // wrapper keeps being returned.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    /** Injects once: Live gets its members, PortalLive has none. */
    private void inject() {
        // The flag stops a second injection when both onAttach overloads run.
        if (!this.injected) {
            this.injected = true;
            if (this instanceof Live) {
                ((LiveInjector) generatedComponent()).injectLive((Live) this);
            } else {
                ((PortalLiveInjector) generatedComponent()).onInjectNoop4();
            }
        }
    }
}
