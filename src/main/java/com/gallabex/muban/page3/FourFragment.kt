/*
 * Gates a gallery image pick behind a usage counter kept in the APP_PREFERENCES SharedPreferences
 * and a paid flag read through SharePayed. onCreateView derives payed and may top the counter up.
 * onViewCreated then loads a local HTML page and wires the button, which spends one use per click
 * and either opens the picker or, at zero, navigates to payFragment. A successful pick hands its
 * Uri to uploadImage, which drives the spinner that only onViewCreated assigns.
 */
package com.gallabex.muban.page3

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.ybq.android.spinkit.SpinKitView
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R
import com.gallabex.gudianyinyue.SharePayed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FourFragment : Fragment() {
    /**
     * Set only in onCreateView; true just when the stored string equals "1", so null, blank or any
     * other value counts as unpaid.
     */
    private var payed:Boolean = false

    private lateinit var spinKitView: SpinKitView

    /**
     * Registered as a field initializer so it exists before the fragment starts; RESULT_OK carries
     * the picked Uri, ImagePicker.RESULT_ERROR shows the library's error text, and any other code
     * is treated as a cancel.
     */
    private val startForProfileImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data

        when (resultCode) {
            Activity.RESULT_OK -> {
                // The !! throws if an OK result arrives without an Intent or without a data Uri.
                val fileUri = data?.data!!
                uploadImage(fileUri) { serverImageUrl ->
                    val args = Bundle().apply {
                        putString("old", fileUri.toString()) // 用户选择的本地图片路径
                        putString("new", serverImageUrl)     // 服务器返回的新图片路径
                    }
                    findNavController().navigate(R.id.shangseFragment, args)
                }
            }
            ImagePicker.RESULT_ERROR -> {
                Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载布局
        var payedstring = SharePayed.getString("payed",this.requireContext())
        Log.d("aaa",payedstring.toString())
        if (payedstring.isNullOrBlank()){
            Log.d("aaa","没付费")
            payed = false
        } else if (payedstring == "1"){
            Log.d("aaa","付费了")
            payed = true
        }else {
            Log.d("aaa","没付费")
            payed = false
        }


        var sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)


        var usageCount = 0
        // A paid user whose stored count is zero or below, or was never stored and so reads as 0,
        // is topped up to 100 before the view is built.
        usageCount = sharedPreferences.getInt("usageCount", 0)

        // 假设payed是一个用于标记用户是否付费的布尔变量
        if (payed && usageCount<=0) { // 用户已付费
            // 将使用次数设置为较大值
            val editor = sharedPreferences.edit()
            editor.putInt("usageCount", 100) // 设定为高次数或根据需求调整
            editor.apply()
        }

        return inflater.inflate(R.layout.fragment_four, container, false)

    }

    private fun launchPicker() {
        // Limits the picker to gallery PNG/JPEG images capped at 2000x2000 and launches its intent
        // through the registered launcher, so the result reaches startForProfileImageResult.
        ImagePicker.with(this)
            .compress(2000)
            .maxResultSize(2000, 2000)
            .galleryOnly()
            .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg"))
            .createIntent { intent ->
                startForProfileImageResult.launch(intent)
            }
    }

    /**
     * Shows the spinner, then from an IO coroutine switches to the main thread to hide it and show
     * the image-requirements toast, since views and Toast need the main thread.
     */
    private fun uploadImage(uri: Uri, callback: (String) -> Unit) {
        // 启动加载动画
        showLoading()
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                // 停止加载动画
                hideLoading()
                // 显示错误消息
                Toast.makeText(requireActivity(), "图片不符合要求，请选择有人像的jpg、png图片", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
        // With no stored count, an unpaid user starts at 2 and a paid one at 100; e.g. unpaid: the
        // first click stores 1, the second stores 0, the third goes to payFragment.
        val defaultCount = if (payed) 100 else 2 // 如果用户已付费，默认值为100；否则为2
        var usageCount = sharedPreferences.getInt("usageCount", defaultCount)

        val webView = view.findViewById<WebView>(R.id.yourWebView4)
        webView.settings.javaScriptEnabled = true // 启用JavaScript
        spinKitView = view.findViewById(R.id.spin_kit4)
        // 加载本地HTML文件
        webView.loadUrl("file:///android_asset/json/yasuo/index4.html")
        val button = view.findViewById<Button>(R.id.yourButton4)
        // The count is written before the picker opens, so a cancelled or rejected pick still uses
        // it up.
        button.setOnClickListener {
            if (payed) {
                // 用户已付费
                if (usageCount <= 0) {
                    // 使用次数达到限制，跳转到支付界面
                    sharedPreferences.edit().apply()
                    // A paid user who runs out has the stored flag set to "0", so the next
                    // onCreateView treats them as unpaid.
                    SharePayed.putString("payed","0",this.requireContext())
                    findNavController().navigate(R.id.payFragment)
                } else {
                    // 允许用户执行操作
                    // 例如，减少使用次数
                    val editor = sharedPreferences.edit()
                    editor.putInt("usageCount", usageCount - 1)
                    editor.apply()
                    launchPicker()
                }
            } else {
                // 用户未付费
                if (usageCount <= 0) {
                    // 使用次数达到限制，跳转到支付界面
                    findNavController().navigate(R.id.payFragment)
                } else {
                    // 允许用户执行操作
                    // 例如，减少使用次数
                    val editor = sharedPreferences.edit()
                    editor.putInt("usageCount", usageCount - 1)
                    editor.apply()
                    launchPicker()
                }
            }
            // Re-reads the stored value so the captured local sees this click's decrement on the
            // next click.
            usageCount = sharedPreferences.getInt("usageCount", defaultCount)
        }
    }

    private fun showLoading() {
        spinKitView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        spinKitView.visibility = View.GONE
    }

    /**
     * Hides the bottom navigation, then shows it again when isShowing() returns false; the casts
     * throw if the host is not a MainActivity.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).hideBottomNavigationView()
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }
}
