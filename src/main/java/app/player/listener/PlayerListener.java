package app.player.listener;

import com.google.android.exoplayer2.Player;

/**
 * It declares no members, so every Player.EventListener callback keeps its default behaviour.
 */
public final class PlayerListener implements Player.EventListener
{

}
