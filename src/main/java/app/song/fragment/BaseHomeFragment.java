/*
 * Adds Hilt field injection to HomeFragment. On attach it makes a component-aware context wrapper,
 * creates the FragmentComponentManager once, and injects the fragment through the HomeComponent it
 * generates. The same wrapper is returned from getContext and used for layout inflation, and
 * ViewModels are made through Hilt's fragment factory.
 */
package app.song.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHomeFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked read in getComponentManager never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    /**
     * Keeps injection to a single run even when onAttach fires more than once.
     */
    public boolean injected = false;

    /**
     * The only constructor takes a content layout id, so Fragment's default onCreateView inflates
     * that layout.
     */
    public BaseHomeFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment has never been attached. After the first attach the
        // stored wrapper is returned, even once detached.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }

        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // Built once; later attaches keep this first wrapper, which is why onAttach(Activity)
            // checks it against the new activity.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public void inject() {
        if (!injected) {
            // Set first, so a nested call that arrives during injection returns without injecting
            // again.
            injected = true;
            ((HomeComponent) getComponentManager().generatedComponent()).injectHomeFragment((HomeFragment) this);
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects a second attach to a different activity while the wrapper for the old one is
        // still kept.
        Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        new Object[0]);

        initContextWrapper();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // This makes sure that the injected {@link Fragment}'s do not assume the parented {@link Activity} context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Checked twice, once without and once under componentLock, so only one manager is ever
     * created, even when threads race.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }
}
