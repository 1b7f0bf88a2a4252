/*
 * Injection entry point that the service parent calls during onCreate.
 */
package app.media.service;

import com.jaltabex.presskit.exoplayer.MusicService;

public interface MusicServiceInjector
{
    void injectMusicService(MusicService musicService);
}
