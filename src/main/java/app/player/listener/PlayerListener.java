package app.player.listener;

import g.f.a.a.r1;

/**
 * It declares no members, so every r1.c callback keeps its default behaviour.
 */
public final class PlayerListener implements r1.c
{

}
