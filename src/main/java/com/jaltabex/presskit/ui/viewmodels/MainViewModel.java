/*
 * Bridges a music service connection to the UI. It republishes the connection's connected,
 * network-error, now-playing and playback-state LiveData, and turns the media browser's root
 * children into a LiveData list of songs. The constructor posts a loading state and subscribes to
 * root_id; the callback then posts the converted list, and onCleared removes that same
 * subscription. togglePlayback reads the current state and metadata to decide between pausing,
 * resuming or starting an item.
 */
package com.jaltabex.presskit.ui.viewmodels;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.song.model.Song;
import app.result.Event;
import app.result.Resource;
import app.result.Status;
import app.media.service.MusicServiceConnection;

import java.util.ArrayList;
import java.util.List;

public final class MainViewModel extends ViewModel {
    public final MusicServiceConnection musicServiceConnection;

    public final LiveData<Resource<List<Song>>> items;
    public final MutableLiveData<Resource<List<Song>>> mutableItems = new MutableLiveData<Resource<List<Song>>>();
    public final LiveData<Event<Resource<Boolean>>> connected;
    public final LiveData<Event<Resource<Boolean>>> networkError;
    public final LiveData<MediaMetadataCompat> nowPlayingMetadata;
    public final LiveData<PlaybackStateCompat> playbackState;
    public final MediaBrowserCompat.SubscriptionCallback subscriptionCallback;

    public void togglePlayback(Song mediaItem, boolean forcePlay) {
        boolean playbackStarted;
        PlaybackStateCompat stateCompat = playbackState.getValue();
        if (stateCompat != null) {

            // Only buffering, playing or paused count as started. With no state yet, nothing is
            // started, so the item is played from its id.
            playbackStarted = (stateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING
                    || stateCompat.getState() == PlaybackStateCompat.STATE_PLAYING
                    || stateCompat.getState() == PlaybackStateCompat.STATE_PAUSED);
        } else {
            playbackStarted = false;
        }

        boolean isPrepared;
        String mediaId = mediaItem.mediaId;
        MediaMetadataCompat metadataCompat = nowPlayingMetadata.getValue();
        String id = metadataCompat == null ? null : metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        // TextUtils.equals treats two nulls as equal, so a null item id matches missing metadata.
        if (TextUtils.equals(mediaId, id) && playbackStarted) {
            stateCompat = playbackState.getValue();
            if (stateCompat == null) {
                return;
            }
            isPrepared = (stateCompat.getState() == PlaybackStateCompat.STATE_PLAYING || stateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING);

            // When the same item is playing or buffering, pause is sent only when forcePlay is
            // true; otherwise nothing is sent.
            if (isPrepared) {
                if (forcePlay) {
                    musicServiceConnection.getTransportControls().pause();
                }
            } else {
                // From paused, play is sent if ACTION_PLAY is allowed, or if ACTION_PLAY_PAUSE is
                // allowed and the state is paused. For example, paused with only ACTION_PLAY_PAUSE
                // still resumes.
                boolean playable =
                        (stateCompat.getActions() & PlaybackStateCompat.ACTION_PLAY) != 0L
                                || ((stateCompat.getActions() & PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                                && stateCompat.getState() == PlaybackStateCompat.STATE_PAUSED);

                if (playable) {
                    musicServiceConnection.getTransportControls().play();
                }
            }
        } else {
            // A different item, or any item while nothing is started, is played from its media id
            // with no extras.
            musicServiceConnection.getTransportControls().playFromMediaId(mediaItem.mediaId, null);
        }
    }

    public void togglePlayback(Song mediaItem) {
        togglePlayback(mediaItem, false);
    }

    /**
     * Calls {@link #togglePlayback(Song, boolean)}, passing false for forcePlay when bit 2 of the mask is set.
     */
    public static void togglePlaybackWithDefaults(MainViewModel model, Song mediaItem, boolean forcePlay, int defaultsMask) {
        // With mask 2 or 3, forcePlay becomes false; with mask 0 or 1, the given value passes
        // through.
        model.togglePlayback(mediaItem, (defaultsMask & 2) != 0 ? false : forcePlay);
    }

    public MainViewModel(MusicServiceConnection musicServiceConnection) {
        super();
        this.musicServiceConnection = musicServiceConnection;
        this.items = this.mutableItems;
        this.connected = this.musicServiceConnection.isConnected;
        this.networkError = this.musicServiceConnection.networkFailure;
        this.nowPlayingMetadata = this.musicServiceConnection.nowPlaying;
        this.playbackState = musicServiceConnection.playbackState;


        // postValue accepts calls from any thread. Observers see loading until the browser
        // delivers children.
        mutableItems.postValue(new Resource<>(Status.LOADING, null, null));
        musicServiceConnection.mediaBrowser.subscribe("root_id", subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                List<Song> songs = new ArrayList<>(children.size());

                for (MediaBrowserCompat.MediaItem it : children) {
                    String mediaId = it.getDescription().getMediaId();
                    // One item without a media id aborts the whole conversion with
                    // NullPointerException, so no list is posted for that delivery.
                    if (mediaId == null) {
                        throw new NullPointerException();
                    }
                    // String.valueOf turns a null title, subtitle or URI into the text "null"
                    // rather than failing.
                    String title = String.valueOf(it.getDescription().getTitle());
                    String subtitle = String.valueOf(it.getDescription().getSubtitle());
                    String imageUrl = String.valueOf(it.getDescription().getMediaUri());
                    String songUrl = String.valueOf(it.getDescription().getIconUri());

                    Song song = new Song(mediaId, title, subtitle, imageUrl, songUrl, null, null, null, 224);
                    songs.add(song);
                }

                // Each delivery replaces the whole list.
                mutableItems.postValue(new Resource<>(Status.SUCCESS, songs, null));
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        MusicServiceConnection connection = this.musicServiceConnection;
        // the callback that subscribed, so the browser drops that subscription
        MediaBrowserCompat.SubscriptionCallback callback = this.subscriptionCallback;

        // This uses the same root_id parent that the constructor subscribed to.
        connection.mediaBrowser.unsubscribe("root_id", callback);
    }

}
