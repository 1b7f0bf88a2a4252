/*
 * Shows a song list backed by an activity-scoped view model and toggles playback when a row is
 * tapped. On view creation it reads two press-kit extras from the host intent, wires the adapter
 * into the recycler view, then passes item updates to a state observer bound to this fragment.
 */
package com.jaltabex.presskit.MediaPlayer.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.player.LayoutIds
import app.media.player.ViewIds
import app.soltator.ui.SongListAdapter
import app.api.Magazine
import app.api.PressKitItem
import app.song.fragment.BaseHomeCairnFragment
import app.song.fragment.HomeCairnStateObserver
import com.jaltabex.presskit.ui.viewmodels.MainViewModel

class HomeCairnFragment : BaseHomeCairnFragment(LayoutIds.fragment_home_cairn) {

    var pkIssue: Magazine? = null
    var pkTitle: PressKitItem? = null
    lateinit var songAdapter: SongListAdapter
    lateinit var mainViewModel: MainViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the intent has extras, both keys must be present, since casting a missing value to
        // a non-null type throws.
        requireActivity().intent?.extras?.let {
            pkIssue = it.get("PKIssue") as Magazine
            pkTitle = it.get("PKTitle") as PressKitItem
        }

        // Scoping to the activity shares one view model instance with the activity's other
        // fragments.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // songAdapter must already be initialized here, because the recycler setup reads it.
        setupRecyclerView()
        mainViewModel.items.observe(viewLifecycleOwner, HomeCairnStateObserver(this))
        songAdapter.setOnItemClickListener {
            mainViewModel.togglePlayback(it, false)
        }
    }

    private fun setupRecyclerView() = requireView().findViewById<RecyclerView>(ViewIds.rvAllSongs).apply {
        adapter = songAdapter
        layoutManager = LinearLayoutManager(requireContext())
        // to show dividing line on rows
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)



}
