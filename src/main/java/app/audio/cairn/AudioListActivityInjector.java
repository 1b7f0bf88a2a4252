/*
 * Declares the single injection method that takes an AudioListActivity.
 */
package app.audio.cairn;

public interface AudioListActivityInjector
{
    void injectAudio2Activity(AudioListActivity audioListActivity);
}
