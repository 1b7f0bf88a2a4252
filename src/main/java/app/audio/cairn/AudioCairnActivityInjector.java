/*
 * AudioCairnContextListener casts the generated component to this type to inject an
 * AudioCairnActivity.
 */
package app.audio.cairn;

import com.jaltabex.presskit.ui.AudioCairnActivity;

public interface AudioCairnActivityInjector {
    void injectAudioCairnActivity(AudioCairnActivity audioCairnActivity);
}
