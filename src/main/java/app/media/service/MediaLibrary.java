package app.media.service;

import android.support.v4.media.MediaMetadataCompat;

import app.media.store.MusicStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Simple class to track the loading state of the MusicStore and inform listeners of the change in state.
 */
public final class MediaLibrary
{
    public final MusicStore musicStore;
    /**
     * MediaLibrary tracks when loading finishes and runs the registered actions at that point.
     */
    public ArrayList<MediaMetadataCompat> tracks = new ArrayList<>();
    /**
     * Actions stay in this list after they run, so each later switch to a finished state runs
     * every one of them again.
     */
    public final List<Function1<Boolean, Unit>> listeners = new ArrayList<>();
    public PlaybackState state;

    public MediaLibrary(MusicStore musicStore)
    {
        Intrinsics.checkNotNullParameter(musicStore, "musicDatabase");
        this.musicStore = musicStore;
        this.state = PlaybackState.STATE_CREATED;

    }

    /**
     * Only INITIALIZED and ERROR notify listeners, with true for INITIALIZED and false for ERROR.
     * The other states are stored without notifying anyone.
     */
    public final void setState(PlaybackState playbackState)
    {
        if (playbackState == PlaybackState.STATE_INITIALIZED || playbackState == PlaybackState.STATE_ERROR)
        {
            // The listeners run while this thread holds the lock on the list, so a slow listener
            // delays any other setState call that reaches a finished state.
            synchronized (listeners)
            {
                state = playbackState;
                Iterator localIterator = listeners.iterator();
                while (localIterator.hasNext())
                {
                    ((Function1) localIterator.next()).invoke(state == PlaybackState.STATE_INITIALIZED);

                }
            }
        } else
        {
            state = playbackState;
        }
    }

    /**
     * Registers an action to be invoked once loading has finished (initialized or failed).
     * If loading has already finished, the action is invoked right away instead of being queued.
     *
     * @return true if the action was invoked right away, false if it was queued
     */
    public final boolean whenReady(Function1<? super Boolean, Unit> action)
    {
        Intrinsics.checkNotNullParameter(action, "action");
        // INITIALIZED or ERROR counts as finished here, so the action runs at once instead of
        // being queued. Under the lock that setState holds, so no finish is missed between the two.
        synchronized (listeners)
        {
            if (state != PlaybackState.STATE_CREATED && state != PlaybackState.STATE_INITIALIZING)
            {
                action.invoke(state == PlaybackState.STATE_INITIALIZED);
                return true;
            }
            listeners.add((Function1<Boolean, Unit>) action);
            return false;
        }
    }

}
