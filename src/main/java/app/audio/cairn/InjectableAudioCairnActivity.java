package app.audio.cairn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import g.f.a.c.d0.d;

import h.a.a.c.c.a;
import h.a.b.c;

/**
 * Base activity that injects dependencies once a context is available and creates its component
 * manager only when first asked.
 */
public abstract class InjectableAudioCairnActivity
extends AppCompatActivity
implements c {
    /**
     * Volatile so threads that skip the lock still see a completely built component.
     */
    public volatile a component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableAudioCairnActivity() {
        // Registered in the constructor, ahead of any context becoming available.
        this.addOnContextAvailableListener(new AudioCairnContextListener(this));
    }

    // double-checked lazy creation of the component manager
    public final a componentManager() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Rechecked while holding the lock so racing callers end up sharing one instance.
                if (this.component == null) {
                    this.component = new a(this);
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
        return d.a(this, super.getDefaultViewModelProviderFactory());
    }
}
