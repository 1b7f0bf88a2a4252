/*
 * Context-available hook that runs member injection for an InjectedAudioListActivity through its
 * generated component, cast to AudioListActivityInjector and its injectAudio2Activity method.
 */
package app.audio.cairn;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Added by InjectedAudioListActivity's constructor; casts its owner to AudioListActivity, so every
 * owner must be one.
 */
public class AudioListContextListener implements OnContextAvailableListener {
    public final InjectedAudioListActivity owner;

    public AudioListContextListener(InjectedAudioListActivity injectedAudioListActivity) {
        this.owner = injectedAudioListActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!this.owner.injected) {
            // Because the owner is marked injected before the call, repeated context callbacks
            // never inject twice, even when the first attempt throws.
            this.owner.injected = true;
            ((AudioListActivityInjector) this.owner.componentManager().generatedComponent()).injectAudio2Activity((AudioListActivity) this.owner);
        }
    }
}
