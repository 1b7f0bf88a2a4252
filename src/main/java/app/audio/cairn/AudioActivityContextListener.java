/*
 * Injects an AudioActivity at most once, through the context-available callback that
 * InjectableAudioActivity's constructor registers, by casting the owner's generated component to
 * AudioActivityInjector.
 */
package app.audio.cairn;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jaltabex.presskit.ui.AudioActivity;

public class AudioActivityContextListener implements OnContextAvailableListener {
    public final InjectableAudioActivity owner;

    public AudioActivityContextListener(InjectableAudioActivity injectableAudioActivity) {
        this.owner = injectableAudioActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!this.owner.injected) {
            // The flag is set before injecting, so a repeated callback skips the injection; an
            // owner that is not an AudioActivity fails the cast.
            this.owner.injected = true;
            ((AudioActivityInjector) this.owner.componentManager().generatedComponent()).injectAudioActivity((AudioActivity) this.owner);
        }
    }
}
