/*
 * Implements NotificationListener without overriding any callback, so every method keeps the
 * interface's default behaviour.
 */
package app.player.listener;

import com.jaltabex.presskit.exoplayer.MusicService;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * The service argument is checked but never stored.
 */
public final class MusicNotificationListener implements PlayerNotificationManager.NotificationListener
{
    public MusicNotificationListener(MusicService musicService)
    {
        // Throws when musicService is null, naming the parameter in the message.
        Intrinsics.checkNotNullParameter(musicService, "musicService");
    }

}
