package app.player.listener;

import com.jaltabex.presskit.exoplayer.MusicService;

import g.f.a.a.u2.f_2;

import k.y.c.l_2;

/**
 * The service argument is checked but never stored.
 */
public final class AudioFocusListener implements f_2.a
{
    public AudioFocusListener(MusicService musicService)
    {
        l_2.c(musicService, "musicService");
    }

}
