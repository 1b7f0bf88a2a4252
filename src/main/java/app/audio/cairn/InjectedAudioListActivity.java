/*
 * Abstract activity base for Hilt injection: construction registers an AudioListContextListener,
 * and componentManager builds one ActivityComponentManager on first use, which generatedComponent
 * and the listener then share.
 */
package app.audio.cairn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectedAudioListActivity
extends AppCompatActivity
implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the lock-free first check in componentManager sees a completely constructed
     * manager.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectedAudioListActivity() {
        // Added in the constructor so it is in place before the activity's context becomes
        // available.
        this.addOnContextAvailableListener(new AudioListContextListener(this));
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
        // Installs Hilt's activity ViewModel factory over the superclass factory, which it
        // delegates to.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
