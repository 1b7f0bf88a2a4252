/*
 * Base activity that sets up Hilt member injection: the constructor registers an
 * AudioActivityContextListener, and componentManager lazily builds one ActivityComponentManager
 * that generatedComponent and that listener share.
 */
package app.audio.cairn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableAudioActivity
extends AppCompatActivity
implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked null check in componentManager sees a fully built manager
     * published by another thread.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Set by the context listener right before injecting, so injection happens at most once per
     * instance.
     */
    public boolean injected = false;

    public InjectableAudioActivity() {
        this.addOnContextAvailableListener(new AudioActivityContextListener(this));
    }

    // double-checked lazy creation of the component manager
    public final ActivityComponentManager componentManager() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.component == null) {
                    this.component = new ActivityComponentManager(this);
                }
            }
        }
        return this.component;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory and keeps the superclass
        // factory as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
