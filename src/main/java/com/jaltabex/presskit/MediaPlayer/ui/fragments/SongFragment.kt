/*
 * Shows the song now playing and lets the user play, pause and seek it. onViewCreated fetches the
 * two view models and wires five LiveData sources to observer classes that take the fragment
 * itself, so they can reach its public fields and the static showSong and showCurTime helpers. The
 * play/pause button and the seek bar send their commands through the activity-scoped
 * MainViewModel.
 */
package com.jaltabex.presskit.MediaPlayer.ui.fragments

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.media.player.LayoutIds
import app.media.player.ViewIds
import app.song.fragment.BaseSongFragment
import app.song.fragment.DurationObserver
import app.song.fragment.PlaybackStateObserver
import app.song.fragment.PositionObserver
import app.song.fragment.SongListObserver
import app.song.fragment.SongMetadataObserver
import app.song.model.Song
import com.bumptech.glide.RequestManager
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The song detail: the current song's image and title, a seek bar with the position and the
 * duration, and a play/pause button.
 */
class SongFragment : BaseSongFragment(LayoutIds.fragment_song) {

    /**
     * Must be injected before showSong runs, since the song image is loaded through it.
     */
    @Inject
    lateinit var glide: RequestManager
    lateinit var mainViewModel: MainViewModel
    lateinit var songViewModel: SongViewModel

    @JvmField
    var currentSong: Song? = null
    @JvmField
    var playbackState: PlaybackStateCompat? = null
    // False while the seek bar is being dragged, so the position updates don't move it meanwhile.
    @JvmField
    var tracking = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the song detail shares the list and the playback with it.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Scoped to this fragment, unlike mainViewModel, so the progress and duration it holds are
        // cleared with the fragment.
        songViewModel = ViewModelProvider(this).get(SongViewModel::class.java)

        // Bound to the view's lifecycle, so the observers stop when the view is destroyed and are
        // not doubled when it is recreated.
        mainViewModel.items.observe(viewLifecycleOwner, SongListObserver(this))
        mainViewModel.nowPlayingMetadata.observe(viewLifecycleOwner, SongMetadataObserver(this))
        mainViewModel.playbackState.observe(viewLifecycleOwner, PlaybackStateObserver(this))
        songViewModel.progress.observe(viewLifecycleOwner, PositionObserver(this))
        songViewModel.duration.observe(viewLifecycleOwner, DurationObserver(this))

        view.findViewById<ImageView>(ViewIds.ivPlayPauseDetail).setOnClickListener {
            // While no song is set, the tap does nothing.
            currentSong?.let {
                mainViewModel.togglePlayback(it, true)
            }
        }

        view.findViewById<SeekBar>(ViewIds.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags update the time label here; progress set from code leaves it alone.
                if (fromUser) {
                    showCurTime(this@SongFragment, progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tracking = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek is sent once, on release, with the bar's progress taken as
                // milliseconds, the unit showCurTime formats it in.
                mainViewModel.musicServiceConnection.transportControls.seekTo(seekBar.progress.toLong())
                tracking = true
            }
        })
    }

    /**
     * Null before the view is created or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    companion object {
        @JvmStatic
        fun showSong(fragment: SongFragment, song: Song) {
            (fragment.findCachedView(ViewIds.tvSongName) as TextView).text = song.title
            fragment.glide.load(song.imageUrl).into(fragment.findCachedView(ViewIds.ivSongImage) as ImageView)
        }

        // Shown like the duration: minutes and seconds, with the hours from an hour on.
        @JvmStatic
        fun showCurTime(fragment: SongFragment, ms: Long) {
            // For example, 75000 ms gives "01:15" and 3723000 ms gives "01:02:03".
            val format = SimpleDateFormat(if (ms >= 3600000) "HH:mm:ss" else "mm:ss", Locale.getDefault())
            // Formats the count as a duration: in the local zone its offset would be added,
            // shifting the hours, or the minutes too where the offset is a half hour.
            format.timeZone = TimeZone.getTimeZone("UTC")
            (fragment.findCachedView(ViewIds.tvCurTime) as TextView).text = format.format(ms)
        }
    }
}
