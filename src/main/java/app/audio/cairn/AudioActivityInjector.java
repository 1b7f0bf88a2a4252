/*
 * Declares the single injection method that takes an AudioActivity.
 */
package app.audio.cairn;

import com.jaltabex.presskit.ui.AudioActivity;

public interface AudioActivityInjector
{
    void injectAudioActivity(AudioActivity audioActivity);
}
