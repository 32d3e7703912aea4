// Stand-in for the pay screen: billing is not rebuilt here. It only tells the user that no
// purchase was made, and never stores "payed", so the app stays unpaid.
package com.gallabex.gudianyinyue.pay

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R

class PayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setText(R.string.pay_unavailable)
            gravity = Gravity.CENTER
        }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).hideBottomNavigationView()
    }
}
