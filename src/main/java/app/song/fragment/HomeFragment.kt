package app.song.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.api.PKIssue
import app.api.PKTitle
import app.soltator.ui.SongListAdapter
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseHomeFragment(R.layout.fragment_home) {

    @Inject
    lateinit var songAdapter: SongListAdapter
    lateinit var mainViewModel: MainViewModel
    var issue: PKIssue? = null
    var title: PKTitle? = null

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
        bundle?.apply {
            println("key = " + get("key"))
            // Once the bundle exists, both extras must be present, because the casts are to
            // non-null types.
            issue = get("PKIssue") as PKIssue
            title = get("PKTitle") as PKTitle
        }
        println("bundle = " + issue?.key)
        // Scoped to the activity, so every fragment of that activity shares this view model
        // instance.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        setupRecyclerView()

        // The view lifecycle owner stops updates once the view is destroyed, even while the
        // fragment itself lives on.
        mainViewModel.items.observe(viewLifecycleOwner, HomeStateObserver(this))
        songAdapter.setOnItemClickListener {
            mainViewModel.togglePlayback(it, false)
        }
        // With no issue, the key becomes the text "null".
        songAdapter.issueKey = issue?.key.toString()
    }

    private fun setupRecyclerView() = rvAllSongs.apply {
        adapter = songAdapter
        layoutManager = LinearLayoutManager(requireContext())
        addItemDecoration(DividerItemDecoration(rvAllSongs.context, DividerItemDecoration.VERTICAL))
    }
}
