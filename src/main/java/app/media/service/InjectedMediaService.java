/*
 * Hilt-based parent of the music media browser service. It creates its component manager lazily
 * and, on the first onCreate, asks the generated component to inject the MusicService subclass
 * before the media browser setup in super.onCreate runs.
 */
package app.media.service;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import com.jaltabex.presskit.exoplayer.MusicService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectedMediaService extends MediaBrowserServiceCompat implements GeneratedComponentManager<Object>
{
    /**
     * volatile lets the unlocked first check see a fully built manager that another thread
     * created.
     */
    public volatile ServiceComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    // Lazily creates the component manager using double-checked locking
    public final ServiceComponentManager getComponent()
    {
        if (this.component == null)
        {
            Object object = this.componentLock;
            synchronized (object)
            {
                if (this.component == null)
                {
                    this.component = new ServiceComponentManager(this);
                }
            }
        }
        return this.component;
    }

    @Override
    @CallSuper
    public void onCreate()
    {
        // The injected flag keeps injection to a single run; the cast requires the concrete
        // service to be a MusicService.
        if (!this.injected)
        {
            this.injected = true;
            ((MusicServiceInjector) this.getComponent().generatedComponent()).injectMusicService((MusicService)this);
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent()
    {
        return getComponent().generatedComponent();
    }

}
