/*
 * Gives CairnHomeFragment Hilt injection. Each onAttach overload wraps the host context, then
 * injectOnce gets the lazily created FragmentComponentManager and injects members through
 * HomeFragmentInjector. getContext and onGetLayoutInflater hand out wrapped contexts, and view
 * models are routed through Hilt's factory.
 */
package app.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.media.kit.audio.home.CairnHomeFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for CairnHomeFragment only: injectOnce casts this to CairnHomeFragment, so any other subclass
 * throws ClassCastException.
 */
public abstract class HiltHomeFragmentBase extends Fragment
implements GeneratedComponentManager<Object> {
  /**
   * Built once from the base context, on the first attach or getContext call, then returned
   * unchanged.
   */
  public ContextWrapper contextWrapper;

  /**
   * Stays true after the first injection; only the constructor sets it false.
   */
  public boolean injected;

  public final Object componentManagerLock = new Object();

  /**
   * Read once outside the lock and again inside it; volatile makes the unlocked read see a
   * complete object.
   */
  public volatile FragmentComponentManager componentManagerCache;

  /**
   * Only a layout-id constructor exists, so subclasses must pass their content layout to Fragment.
   */
  public HiltHomeFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
    injected = false;
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Check if we received a context from onAttach(Context) before and whether we received a
    // different one here.
    ContextWrapper wrapper = contextWrapper;
    // A second attach is allowed only with the activity the existing wrapper already belongs to.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        new Object[0]);
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Fragment's onAttach(Context) can also call onAttach(Activity), so both paths reach
    // injectOnce, and the flag keeps injection to one run.
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(superLayoutInflater,
        this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManagerCache == null) {
      synchronized (componentManagerLock) {
        if (componentManagerCache == null) {
          componentManagerCache = new FragmentComponentManager(this);
        }
      }
    }
    return componentManagerCache;
  }

  public void injectOnce() {
    if (!injected) {
      // The flag is set first and injection runs after, so a nested attach during injection finds
      // the work already claimed.
      injected = true;
      ((HomeFragmentInjector) getComponentManager().generatedComponent()).injectHomeFragment((CairnHomeFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models not provided by Hilt still come from the superclass factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
