/*
 * Shows the song list of one issue: on view creation it reads the issue and title from the hosting
 * activity's intent extras, binds the injected SongListAdapter to the list, and passes the
 * activity-scoped MainViewModel's items to HomeStateObserver. Tapping a song asks the view model
 * to toggle its playback.
 */
package app.song.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.api.Magazine
import app.api.PressKitItem
import app.soltator.ui.SongListAdapter
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import javax.inject.Inject

class HomeFragment : BaseHomeFragment(R.layout.fragment_home) {

    @Inject
    lateinit var songAdapter: SongListAdapter
    lateinit var mainViewModel: MainViewModel
    var issue: Magazine? = null
    var title: PressKitItem? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireActivity().intent?.extras
        // When extras exist, PKIssue and PKTitle must both be present with these types, or the
        // non-null casts throw.
        bundle?.apply {
            println("key = " + get("key"))
            issue = get("PKIssue") as Magazine
            title = get("PKTitle") as PressKitItem
        }
        println("bundle = " + issue?.key)
        // Scoped to the activity, so all fragments of that activity share this view model.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        setupRecyclerView()

        mainViewModel.items.observe(viewLifecycleOwner, HomeStateObserver(this))
        songAdapter.setOnItemClickListener {
            mainViewModel.togglePlayback(it, false)
        }
        // With no issue this stores the text "null", since toString runs on the nullable key.
        songAdapter.issueKey = issue?.key.toString()
    }

    private fun setupRecyclerView() = requireView().findViewById<RecyclerView>(R.id.rvAllSongs).apply {
        adapter = songAdapter
        layoutManager = LinearLayoutManager(requireContext())
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
