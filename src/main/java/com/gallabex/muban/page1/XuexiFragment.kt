/*
 * Shows a download screen whose button behaves according to whether a "payed" value is stored.
 * When it is set, a dialog lists download addresses and its OK button copies them to the
 * clipboard; otherwise the button navigates to payFragment. payed is read only once in onCreate,
 * so a value stored later is not seen by this instance. onStart shows the host MainActivity's
 * bottom navigation unless isShowing is already true.
 */
package com.gallabex.muban.page1

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.kongzue.dialogx.dialogs.MessageDialog
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R
import com.gallabex.gudianyinyue.SharePayed

class XuexiFragment : Fragment() {
    private  var payed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any non-blank stored string counts as paid; a null or blank result means unpaid.
        var get= SharePayed.getString("payed",requireContext())
        if (get.isNullOrBlank()){
            payed=false
        }else{
            payed=true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载新界面的布局文件
        val view = inflater.inflate(R.layout.fragment_xuexi, container, false)

        // 找到 ImageView 和 Button
        val backgroundImageView = view.findViewById<ImageView>(R.id.imageView)

        // 找到按钮并设置点击监听器
        val button = view.findViewById<Button>(R.id.button_download)
        button.setOnClickListener {
            if (payed){
                // The dialog text and the clipboard text are separate identical literals, so any
                // change must be made in both.
                val dialog= MessageDialog.show("下载地址", "https://downloads.example/s/first \n\nhttps://downloads.example/s/second \n\nhttps://downloads.example/s/third", "一键复制")
                dialog.setOkButton { baseDialog, v ->
                    val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("copied text", "https://downloads.example/s/first \n\nhttps://downloads.example/s/second \n\nhttps://downloads.example/s/third")
                    // The copied text keeps the blank lines between addresses exactly as the
                    // dialog shows them.
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(requireContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                    false
                }

            }
            else{
                // Unpaid users go to payFragment; returning here does not refresh payed, because
                // it is only set in onCreate.
                findNavController().navigate(R.id.payFragment)
            }

        }


        return view
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm","onStart onStart")
        // The cast throws ClassCastException unless the host activity is MainActivity.
        val mainActivity = activity as MainActivity
        if (!mainActivity.isShowing){
            mainActivity.showBottomNavigationView()
        }

    }
}
