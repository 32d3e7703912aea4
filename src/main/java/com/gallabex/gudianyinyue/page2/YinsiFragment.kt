/*
 * Shows a bundled HTML page in a WebView, chosen by the canshu argument. A close button goes back,
 * and each start hides the host's bottom navigation.
 */
package com.gallabex.gudianyinyue.page2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R

class YinsiFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_yinsi, container, false)
        // With no arguments, the WebView is never set up or loaded and stays blank.
        arguments?.let {
            val name = it.getString("canshu")

            val webView = view.findViewById<WebView>(R.id.third_webview)
            webView.settings.allowFileAccess = true
            webView.settings.allowContentAccess = true
            webView.settings.javaScriptEnabled = true

            webView.loadUrl("file:///android_asset/json/${name}.html")
        }
        val close = view.findViewById<Button>(R.id.third_close_button)
        close.setOnClickListener {
            activity?.onBackPressed()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        (activity as MainActivity).hideBottomNavigationView()
    }
}
