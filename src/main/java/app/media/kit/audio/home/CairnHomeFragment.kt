package app.media.kit.audio.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.home.fragments.HiltHomeFragmentBase
import app.home.fragments.HomeStateObserver
import app.soltator.ui.SongListAdapter
import com.bumptech.glide.RequestManager
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import javax.inject.Inject

/**
 * The song list: the progress bar shows while the songs load, and a click on a song
 * toggles its playback.
 */
class CairnHomeFragment : HiltHomeFragmentBase(R.layout.fragment_home) {

    @Inject
    lateinit var songAdapter: SongListAdapter
    @Inject
    lateinit var glide: RequestManager
    lateinit var mainViewModel: MainViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this fragment shares one MainViewModel with the activity.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        setupRecyclerView()

        mainViewModel.items.observe(viewLifecycleOwner, HomeStateObserver(this))
        songAdapter.setOnItemClickListener {
            mainViewModel.togglePlayback(it, false)
        }
    }

    private fun setupRecyclerView() = requireView().findViewById<RecyclerView>(R.id.rvAllSongs).apply {
        adapter = songAdapter
        layoutManager = LinearLayoutManager(requireContext())
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
