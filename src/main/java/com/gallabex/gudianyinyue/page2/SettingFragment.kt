/*
 * Shows a settings screen with three cards that all navigate to the same destination. Each card
 * passes a different string under the key canshu, which that destination reads to choose its page.
 * A close button goes back, and every start hides the host activity's bottom navigation.
 */
package com.gallabex.gudianyinyue.page2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R

class SettingFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any access before the view is created throws.
     */
    private lateinit var yinsiCardView: CardView
    private lateinit var xieyiCardView: CardView
    private lateinit var fankuiCardView: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        yinsiCardView = view.findViewById(R.id.yinsi_card)
        xieyiCardView = view.findViewById(R.id.xieyi_card)
        fankuiCardView = view.findViewById(R.id.fankui_card)
        // Each click builds a fresh Bundle, and only the canshu value differs between the three
        // cards.
        yinsiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "yinsi")
            Log.d("mmm", "yinsi")
            findNavController().navigate(R.id.yinsiFragment , bundle)
        }
        xieyiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "xieyi")
            findNavController().navigate(R.id.yinsiFragment , bundle)
        }
        fankuiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "fankui")
            findNavController().navigate(R.id.yinsiFragment , bundle)
        }
        val closeButton = view.findViewById<Button>(R.id.third_close_button2)
        closeButton.setOnClickListener {
            // Hands off to the activity's back handling, as the system back key would.
            requireActivity().onBackPressed()
        }
        return view
    }

    /**
     * Also runs when returning from the page opened here, so the bottom navigation stays hidden.
     * The cast throws if the host is not MainActivity.
     */
    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        (activity as MainActivity).hideBottomNavigationView()
    }
}
