/*
 * Builds the home list. onCreateView reads a bundled JSON asset, parses it with Gson into
 * musicians and shows them through MusicianAdapter, with this fragment as the click listener. The
 * encyclopedia button opens a dialog with the musician's bio. The songs button navigates to
 * gequFragment and passes the musician's name under "name". onStart brings the bottom bar back,
 * since it may still be hidden by the screen being left.
 */
package com.gallabex.gudianyinyue.page1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R
import com.gallabex.muban.page1.MusicianAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.MessageDialog

class HomeFragment : Fragment(), MusicianAdapter.MusicianClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        // Each row of the asset is one song, so a musician is listed once.
        val jsonString = requireContext().assets.open("gudianyinyue.json").bufferedReader().use { it.readText() }
        val musicians: List<Musician> = Gson().fromJson(jsonString, object : TypeToken<List<Musician>>() {}.type)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // distinctBy keeps the first row of each name. Rows Beethoven/A, Beethoven/B and Mozart/C
        // become two entries, and row A supplies Beethoven's bio.
        recyclerView.adapter = MusicianAdapter(musicians.distinctBy { it.name }, this)
        return root
    }

    override fun onBaikeClicked(bio: String) {
        MessageDialog.show("百科", bio, "确定")
    }

    override fun onGequClicked(name: String) {
        val bundle = Bundle()
        bundle.putString("name", name)
        findNavController().navigate(R.id.gequFragment, bundle)
    }

    override fun onStart() {
        super.onStart()
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }
}
