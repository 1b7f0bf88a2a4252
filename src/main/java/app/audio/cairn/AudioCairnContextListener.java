/*
 * Performs member injection for an InjectableAudioCairnActivity when AndroidX reports its context
 * available, going through the generated component cast to AudioCairnActivityInjector.
 */
package app.audio.cairn;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jaltabex.presskit.ui.AudioCairnActivity;

public class AudioCairnContextListener implements OnContextAvailableListener {
    public final InjectableAudioCairnActivity owner;

    public AudioCairnContextListener(InjectableAudioCairnActivity injectableAudioCairnActivity) {
        this.owner = injectableAudioCairnActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!this.owner.injected) {
            // The flag is set ahead of the call so later callbacks skip; the owner must also be an
            // AudioCairnActivity for the cast to succeed.
            this.owner.injected = true;
            ((AudioCairnActivityInjector) this.owner.componentManager().generatedComponent()).injectAudioCairnActivity((AudioCairnActivity) this.owner);
        }
    }
}
