/*
 * The constructor builds the browser and starts connecting at once, and the outcome arrives later
 * on ConnectionCallback. Only onConnected creates the MediaControllerCompat and registers a
 * ControllerCallback on it, so the session feeds playbackState, nowPlaying and networkFailure only
 * after that step. Connection results go to isConnected, each wrapped in Event so that an observer
 * can take it once through getContentIfNotHandled.
 */
package app.media.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

import app.result.Event;
import app.result.Resource;
import app.result.Status;

import com.jaltabex.presskit.exoplayer.MusicService;

/**
 * Connects a MediaBrowserCompat to MusicService and, once connected, follows the service's media
 * session: its metadata and playback state are posted to nowPlaying and playbackState.
 */
public final class MusicServiceConnection
{
    /**
     * The session event MusicService sends when the songs, or a song, could not be loaded.
     */
    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    public final MutableLiveData<Event<Resource<Boolean>>> isConnected = new MutableLiveData<>();
    /**
     * Only the NETWORK_ERROR session event posts here, always as an ERROR whose data is null.
     */
    public final MutableLiveData<Event<Resource<Boolean>>> networkFailure = new MutableLiveData<>();
    public final MutableLiveData<MediaMetadataCompat> nowPlaying = new MutableLiveData<>();
    /**
     * Both LiveData are set with postValue, which delivers on the main thread; states posted
     * before the main thread runs collapse to the last one.
     */
    public final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    /**
     * Set in onConnected, so getTransportControls must not be called before the connection is up.
     */
    public MediaControllerCompat mediaController;
    /**
     * Kept in a field so that ControllerCallback.onSessionDestroyed can reuse the suspended path.
     */
    public final ConnectionCallback connectionCallback;
    public final MediaBrowserCompat mediaBrowser;

    public MusicServiceConnection(Context context)
    {
        this.connectionCallback = new ConnectionCallback(context);
        // The callback is built first because this constructor takes it; the null argument means
        // no root hints are sent.
        this.mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class), connectionCallback, null);
        // connect() returns before the connection is made, and its outcome comes through
        // connectionCallback.
        this.mediaBrowser.connect();
    }

    public final MediaControllerCompat.TransportControls getTransportControls()
    {
        // Uses the controller from the latest onConnected; a suspended or failed connection leaves
        // the field as it was.
        return mediaController.getTransportControls();
    }

    public final void subscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback)
    {
        // The browser sends the children of parentId to callback, and unsubscribe needs the same
        // parentId and callback pair to stop them.
        mediaBrowser.subscribe(parentId, callback);
    }

    public final void unsubscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback)
    {
        mediaBrowser.unsubscribe(parentId, callback);
    }

    /**
     * Posts SUCCESS on connection and ERROR when the connection is suspended or fails.
     */
    public final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback
    {
        public final Context context;

        public ConnectionCallback(Context context)
        {
            this.context = context;
        }

        @Override
        public void onConnected()
        {
            // The session token can be read only once connected, which is why the controller is
            // built here and not in the constructor.
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            mediaController.registerCallback(new ControllerCallback());
            // SUCCESS with data true and no message.
            isConnected.postValue(new Event<>(new Resource<>(Status.SUCCESS, true, null)));
        }

        @Override
        public void onConnectionSuspended()
        {
            // Data false marks the connection as down.
            isConnected.postValue(new Event<>(Resource.error("The connection was suspended", false)));
        }

        @Override
        public void onConnectionFailed()
        {
            isConnected.postValue(new Event<>(Resource.error("Couldn't connect to media browser", false)));
        }
    }

    /**
     * Forwards the session's playback state, metadata and NETWORK_ERROR event to the LiveData.
     */
    public final class ControllerCallback extends MediaControllerCompat.Callback
    {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state)
        {
            playbackState.postValue(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata)
        {
            nowPlaying.postValue(metadata);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras)
        {
            super.onSessionEvent(event, extras);
            // The constant comes first, so a null event name compares false instead of throwing.
            if (NETWORK_ERROR.equals(event))
            {
                // The cast makes Resource.error produce a Resource of Boolean, matching the type
                // of networkFailure.
                networkFailure.postValue(new Event<>(Resource.error("Couldn't connect to the server. Please check your internet connection.", (Boolean) null)));
            }
        }

        @Override
        public void onSessionDestroyed()
        {
            // A destroyed session posts the same ERROR to isConnected as a suspended connection.
            connectionCallback.onConnectionSuspended();
        }
    }
}
