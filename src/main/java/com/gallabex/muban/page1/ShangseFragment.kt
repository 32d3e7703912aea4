/*
 * Shows a list of fonts built from a JSON string passed in the fragment arguments under "shuju".
 * onViewCreated parses it. The first entry of "txts" becomes both the action bar title and the
 * sample text. Every object in each nested "classification" array becomes a FontItem whose preview
 * image URL carries the encoded sample text and that item's downid. The items feed a FontsAdapter
 * on a vertical RecyclerView, and onStart hides the host MainActivity's bottom navigation.
 */
package com.gallabex.muban.page1

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R
import org.json.JSONArray
import org.json.JSONObject
import per.goweii.actionbarex.common.ActionBarCommon

class ShangseFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shangse, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 从 Bundle 中获取数据
        val jsonData = arguments?.getString("shuju")
        Log.d("ziti", jsonData.toString())
// Parse jsonData
        val jsonObject = JSONObject(jsonData)
        val classificationArray = jsonObject.getJSONArray("classification")
        val txtsArray = jsonObject.getJSONArray("txts")
        // An empty "txts" array yields an empty title and an empty title parameter in every
        // preview URL.
        val txt = if (txtsArray.length() > 0) txtsArray.getString(0) else ""

        // Set the title in the action bar
        val actionBarCommon = view.findViewById<ActionBarCommon>(R.id.simple_action_bar_5)
        actionBarCommon.titleTextView.text = txt

        val fonts = mutableListOf<FontItem>()
        // "classification" is an array of arrays; the inner arrays are flattened in order into one
        // list.
        for (i in 0 until classificationArray.length()) {
            val fontArray = classificationArray.getJSONArray(i)
            for (j in 0 until fontArray.length()) {
                val fontObject = fontArray.getJSONObject(j)
                val fontName = fontObject.getString("font_name")
                val downid = fontObject.getString("downid")
                // Shifts the score by one before scaling, so a match of 0.25 gives 125.0 and -0.2
                // gives 80.0.
                val match = (fontObject.getDouble("match") + 1) * 100 // Convert to percentage
                // Uri.encode escapes spaces and non-ASCII characters in the sample text so they
                // stay inside the query value; downid is inserted unescaped.
                val imageUrl = "https://fontdemo1.chinaz.net/tools/ajax.ashx?action=getfontlistpic&title=${Uri.encode(txt)}&downid=$downid"
                fonts.add(FontItem(fontName, imageUrl, match, txt, downid))
            }
        }

        // Set up RecyclerView with FontsAdapter
        val adapter = FontsAdapter(fonts)
        recyclerView = view.findViewById(R.id.fontsRecyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

    }
    override fun onStart() {
        super.onStart()
        Log.d("mmm","onStart onStart")

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val mainActivity = activity as MainActivity
        mainActivity.hideBottomNavigationView()

    }


    /**
     * One row for FontsAdapter: match is the already scaled percentage, txt is the shared sample
     * text and downId identifies the font in the preview URL.
     */
    data class FontItem(
        val fontName: String,
        val imageUrl: String,
        val match: Double,
        val txt: String,
        val downId: String
    )
    /**
     * Builds the same list as onViewCreated but scales match without the shift, so 0.25 gives
     * 25.0; it only swaps the adapter and needs recyclerView set by onViewCreated first, otherwise
     * the lateinit access throws.
     */
    private fun parseAndDisplayData(jsonData: String) {
        val jsonObject = JSONObject(jsonData)
        val classificationArray = jsonObject.getJSONArray("classification")
        val txtsArray = jsonObject.getJSONArray("txts")

        val txt = if (txtsArray.length() > 0) txtsArray.getString(0) else ""

        val fonts = mutableListOf<FontItem>()
        for (i in 0 until classificationArray.length()) {
            val fontArray = classificationArray.getJSONArray(i)
            for (j in 0 until fontArray.length()) {
                val fontObject = fontArray.getJSONObject(j)
                val fontName = fontObject.getString("font_name")
                val downid = fontObject.getString("downid")
                val match = fontObject.getDouble("match") * 100 // Convert to percentage
                val imageUrl = "https://fontdemo1.chinaz.net/tools/ajax.ashx?action=getfontlistpic&title=${Uri.encode(txt)}&downid=$downid"
                fonts.add(FontItem(fontName, imageUrl, match, txt, downid))
            }
        }

        // Set up RecyclerView with FontsAdapter
        val adapter = FontsAdapter(fonts)
        recyclerView.adapter = adapter
    }
}
