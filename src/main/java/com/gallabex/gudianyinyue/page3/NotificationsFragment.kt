/*
 * Shows a bundled HTML page in a WebView with a button that lets the user pick a gallery image,
 * limited by a use counter and a paid flag. onCreateView must run before onViewCreated, because it
 * sets payed from the stored "payed" string and refills the "usageCount" preference for paid
 * users. Each click uses up one count and launches ImagePicker. When the count runs out, the click
 * goes to payFragment instead. A picked image comes back through startForProfileImageResult into
 * uploadImage, whose callback would navigate to shangseFragment with the old and new image
 * addresses.
 */
package com.gallabex.gudianyinyue.page3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.ybq.android.spinkit.SpinKitView
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R
import com.gallabex.gudianyinyue.SharePayed
import com.gallabex.gudianyinyue.databinding.FragmentNotificationsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private lateinit var spinKitView: SpinKitView
    private lateinit var notificationsViewModel: NotificationsViewModel
    /**
     * Set in onCreateView and read later by onViewCreated and the button listener, so it picks
     * both the default count and the branch taken on each click.
     */
    var payed = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        notificationsViewModel =
                ViewModelProvider(this).get(NotificationsViewModel::class.java)

        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root


        // Only the exact string "1" counts as paid; null, blank or any other value leaves payed
        // false.
        val isPayed = SharePayed.getString("payed", requireContext())
        Log.d("aaa", isPayed.toString())
        if (isPayed.isNullOrBlank()) {
            //没有
            Log.d("aaa", "没付费")
            payed = false
        }
        else if (isPayed == "1"){
            //已付费
            Log.d("aaa", "付费了")
            payed = true
        }else{
            Log.d("aaa", "没付费")
            payed = false
        }
        // 获取SharedPreferences
        val sharedPreferences =
                requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
        var usageCount = sharedPreferences.getInt("usageCount", 0)

        // A missing key reads as 0, so a paid user whose count is 0 or lower is refilled to 100.
        if (payed && usageCount <= 0) {
           var editor = sharedPreferences.edit()
            editor.putInt("usageCount", 100)
            editor.apply()
        }

        notificationsViewModel.text.observe(viewLifecycleOwner) {
        }

        return root
    }


    /**
     * Initialized as a property so the launcher is registered while the fragment is constructed,
     * before it starts, as the Activity Result API requires.
     */
    private val startForProfileImageResult: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val resultCode = result.resultCode
                val data = result.data

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Image Uri will not be null for RESULT_OK
                        val imageUri = data?.data!!
                        // The bundle passes the local picked URI as "old" and the uploaded URL as
                        // "new" to shangseFragment.
                        uploadImage(imageUri) { serverImageUrl ->
                            // 上传成功后跳转到ShagnseFragment

                            val bundle = Bundle().apply {
                                putString("old", imageUri.toString())
                                putString("new", serverImageUrl)
                            }
                            findNavController().navigate(R.id.shangseFragment, bundle)

                        }
                    }

                    // ImagePicker reports its own failures with this result code and puts the
                    // message in the returned intent.
                    ImagePicker.RESULT_ERROR -> {
                        Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT)
                                .show()
                    }

                    else -> {
                        Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
                    }
                }
            }

    /**
     * Limits the result to about 2000 KB and 2000x2000 pixels, from the gallery only, as png or
     * jpeg; the built intent is sent through the launcher so the result comes back above.
     */
    private fun launchPicker() {
        ImagePicker.with(this)
                .compress(2000)
                .maxResultSize(2000, 2000)
                .galleryOnly()
                .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg"))
                .createIntent {
                    startForProfileImageResult.launch(it)
                }
    }

    private fun uploadImage(imageUri: Uri, callback: (String) -> Unit) {
        // spinKitView is set in onViewCreated, and this method is only reached after a button
        // click, so the lateinit is already initialized here.
        showLoading() // Show loading spinner

        // The image is always rejected; the callback is never invoked
        CoroutineScope(Dispatchers.IO).launch {
                // The view and Toast calls must run on the main thread, so the work moves off
                // Dispatchers.IO first.
                withContext(Dispatchers.Main) {
                    hideLoading() // Hide loading spinner
                    Toast.makeText(requireActivity(), "图片不符合要求，请选择有人像的jpg、png图片", Toast.LENGTH_SHORT)
                            .show()
                }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取SharedPreferences
        val sharedPreferences =
                requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
        // Used only when the key is missing: a first-time unpaid user starts with 2 picks, and a
        // paid user starts with 100.
        val defaultUsageCount = if (payed) 100 else 2
        // Read once here and captured by the click listener, which keeps its own copy across
        // clicks.
        var usageCount = sharedPreferences.getInt("usageCount", defaultUsageCount)
        val webView = view.findViewById<WebView>(R.id.yourWebView3)
        webView.settings.javaScriptEnabled = true
        spinKitView = view.findViewById(R.id.spin_kit3)
        val htmlFilePath = "file:///android_asset/json/yasuo/index3.html"
        webView.loadUrl(htmlFilePath)
        val button = view.findViewById<Button>(R.id.yourButton3)
        button.setOnClickListener {

            if (payed) {
                if (usageCount <= 0) {
                    var editor = sharedPreferences.edit()
                    editor.apply()
                    // Clears the paid flag, so the next onCreateView treats the user as unpaid;
                    // with a stored count of 0 they are then sent to payFragment.
                    SharePayed.putString("payed", "0", requireContext())
                    findNavController().navigate(R.id.payFragment)
                } else {
                    var editor = sharedPreferences.edit()
                    // The prefix decrement stores the new value, for example 2 becomes 1, before
                    // the picker opens.
                    editor.putInt("usageCount", --usageCount)
                    editor.apply()
                    launchPicker()
                }
            } else if (usageCount <= 0) {
                findNavController().navigate(R.id.payFragment)
            } else {
                var editor = sharedPreferences.edit()
                editor.putInt("usageCount", --usageCount)
                editor.apply()
                launchPicker()
            }
            // Re-reads the stored count so the captured copy matches the preferences on the next
            // click.
            usageCount = sharedPreferences.getInt("usageCount", defaultUsageCount)
        }
    }

    private fun showLoading() {
        spinKitView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        spinKitView.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; after this, the binding getter throws until onCreateView runs
        // again.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        // The cast requires the fragment to be hosted by MainActivity; the bottom navigation is
        // shown again only if it is hidden.
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()

        }
    }

}
