/*
 * Shows one magazine issue: its cover, a date, volume and number label, and a list of songs, with
 * buttons to open the download screen or toggle playback. The issue and title come from the host
 * activity's intent extras in onViewCreated, which also creates the shared MainViewModel. The
 * click handlers and the song adapter use that view model, so they only work once onViewCreated
 * has run. The host activity must be an AudioCairnActivity for the play button to work.
 */
package com.jaltabex.presskit.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity
import com.jaltabex.presskit.R
import app.api.ContentType
import app.api.Magazine
import app.api.PressKitItem
import app.home.fragments.CairnStateObserver
import app.home.fragments.HiltCairnFragmentBase
import app.soltator.ui.SongListAdapter
import app.song.model.toSong
import com.jaltabex.presskit.ui.AudioCairnActivity
import com.jaltabex.presskit.ui.CustomTextView
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class HomeCairnFragment : HiltCairnFragmentBase(R.layout.fragment_home_cairn) {

    /**
     * Activity-scoped view model, assigned in onViewCreated; playback toggling and the item list
     * both go through it.
     */
    lateinit var mainViewModel : MainViewModel
    @Inject
    lateinit var songAdapter: SongListAdapter
    @Inject
    lateinit var glide: RequestManager

    /**
     * Filled from the "PKIssue" and "PKTitle" extras and passed on under the same keys to
     * DownloadActivity.
     */
    var issue: Magazine? = null
    var title: PressKitItem? = null

    @RequiresApi(19)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Forwards the issue under the extra keys this fragment reads, plus the issue key, a PDF flag
     * and the article content type.
     */
    private fun openDownloadActivity(view: View) {
        val intent = Intent(context,DownloadActivity::class.java)
        intent.putExtra("key", issue?.key)
        intent.putExtra("withPdf", true)
        intent.putExtra("mode", ContentType.article)
        intent.putExtra("PKIssue", issue)
        intent.putExtra("PKTitle", title)
        startActivity(intent)
    }

    /**
     * Plays or pauses the now-playing track, then asks the host activity to show its player views.
     */
    private fun playCurrentTrack(view: View) {
        val metadata = mainViewModel.nowPlayingMetadata.value
        // Playback toggles only when now-playing metadata exists and maps to a song.
        if (metadata != null) {
            val song = metadata.toSong()
            if (song != null) {
                mainViewModel.togglePlayback(song)
            }
        }

        // This runs even when nothing was toggled, so the player views still appear with no
        // current metadata.
        val audioCairnActivity = activity as AudioCairnActivity
        audioCairnActivity.showPlayerViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val extras = requireActivity().intent?.extras
        System.out.println("bundle = " + extras)

        if (extras != null) {
            System.out.println("bundle = " + extras.get("key"))
            issue = extras.get("PKIssue") as Magazine
            title = extras.get("PKTitle") as PressKitItem
        }

        System.out.println("bundle = " + issue?.key)
        // Scoping to requireActivity() gives the same instance as other users of this activity, so
        // playback state is shared.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.rvAllSongs).apply {
            adapter = songAdapter
            layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvAllSongs).addItemDecoration(
            DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.rvAllSongs).context,
                DividerItemDecoration.VERTICAL
            )
        )
        }

        // ---- Subscribe to RecyclerView items
        mainViewModel.items.observe(viewLifecycleOwner, CairnStateObserver(this))

        //----  COver  ------------------------------------------------------------------------------
        var coverDir = context?.filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key + File.separator
        // The cover is looked for at filesDir/PressKit/<issue key>/cover.jpg; if it is absent,
        // Glide loads it from the network by issue title and key.
        val coverFile = File(coverDir, "cover"+".jpg")

        System.out.println("coverFile = " + coverFile.exists())
        System.out.println("coverFile = " + coverFile.absolutePath)
        if (coverFile.exists()) {
            glide.load(coverFile).into(requireView().findViewById<ImageView>(R.id.iv_cover))
        } else {
            val web = "https://api.newsstand.example/v3/title/" + issue?.title + "/issue/" + issue?.key + "/cover/medium"
            glide.load(web).into(requireView().findViewById<ImageView>(R.id.iv_cover))
        }

        var magazine= issue
        if (magazine != null) {
            var timestamp = magazine.date// Unix timestamp in seconds
            val date = try {
                val formatteur = SimpleDateFormat("dd/MM/yyyy")
                // The timestamp is in seconds, but Date takes milliseconds, so it is multiplied by
                // 1000.
                val date1 = Date(timestamp.toLong() * 1000L)

                formatteur.format(date1)
            } catch (e: Exception) {
                e.toString()
            }

            if (date != null) {
                var label = date
                // The volume part is added only when volume is non-empty; with volume "2" and
                // number 14 the label reads "<date>/V2  Nº14".
                if (magazine.volume != ""){label+= "/V"+magazine.volume}
                label += "  N\u00ba"+ magazine.number
                requireView().findViewById<CustomTextView>(R.id.tv_name).setText(label)
            }
        }
        requireView().findViewById<Button>(R.id.Button2).setOnClickListener(View.OnClickListener { view -> openDownloadActivity(view) })
        requireView().findViewById<Button>(R.id.Button1).setOnClickListener(View.OnClickListener { view -> playCurrentTrack(view) })

        // Tapping a list row toggles that row's song directly, without going through now-playing
        // metadata.
        songAdapter.setOnItemClickListener {
            mainViewModel.togglePlayback(it)
        }
        // When issue is null, toString() on the null key gives the text "null".
        songAdapter.issueKey = issue?.key.toString()
    }

    /**
     * Returns null before the view exists or after it is destroyed, because it searches the
     * fragment's current view.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
