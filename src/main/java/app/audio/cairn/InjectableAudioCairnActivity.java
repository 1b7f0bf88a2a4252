/*
 * Abstract activity base that hooks Hilt in: its constructor adds an AudioCairnContextListener
 * that injects once the context is available, and componentManager lazily creates the single
 * ActivityComponentManager that both generatedComponent and the listener use.
 */
package app.audio.cairn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableAudioCairnActivity
extends AppCompatActivity
implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager component;
    /**
     * Guards only the creation step in componentManager; reads after creation take no lock.
     */
    public final Object componentLock = new Object();
    /**
     * Flipped by AudioCairnContextListener before injection, which keeps injection to one pass per
     * instance.
     */
    public boolean injected = false;

    public InjectableAudioCairnActivity() {
        this.addOnContextAvailableListener(new AudioCairnContextListener(this));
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
        // Hilt's activity factory wraps the superclass factory, which stays its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
