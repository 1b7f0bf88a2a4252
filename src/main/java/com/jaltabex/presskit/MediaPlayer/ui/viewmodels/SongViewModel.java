/*
 * Publishes playback state, track duration and progress as LiveData for the UI. The playback state
 * is taken from the service connection, while duration and progress have mutable backing fields. A
 * coroutine started in the constructor is given this view model.
 */
package com.jaltabex.presskit.MediaPlayer.ui.viewmodels;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.player.PositionUpdateCoroutine;
import app.media.service.MusicServiceConnection;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SongViewModel extends ViewModel {
    /**
     * Public and writable, so code holding this view model, such as the coroutine launched below,
     * can set values.
     */
    public final MutableLiveData<Long> mutableDuration;
    public final MutableLiveData<Long> mutableProgress;
    /**
     * These are the same objects as the mutable fields, typed as LiveData so observers can read
     * but not set.
     */
    public final LiveData<Long> duration;
    public final LiveData<Long> progress;
    public final LiveData<PlaybackStateCompat> playbackState;

    /**
     * The launch uses viewModelScope, so the coroutine is cancelled when the view model is
     * cleared.
     */
    public SongViewModel(MusicServiceConnection musicServiceConnection){
        this.playbackState = musicServiceConnection.playbackState;

        this.mutableProgress = new MutableLiveData<Long>();
        this.progress = this.mutableProgress;
        this.mutableDuration = new MutableLiveData();
        this.duration = this.mutableDuration;
        // starts the coroutine that updates the player position
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PositionUpdateCoroutine(this, null));
    }
}
