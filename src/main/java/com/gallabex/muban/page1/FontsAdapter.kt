/*
 * Shows font matches as cards in a RecyclerView, each with its name, a match score and a preview
 * image loaded by Glide. Binding turns the score into a label whose number is tinted red. Tapping
 * a card copies the font name to the system clipboard and confirms with a toast.
 */
package com.gallabex.muban.page1

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.gallabex.gudianyinyue.R

/**
 * The list is used as given and never changed here, so item count and positions come straight from
 * it.
 */
class FontsAdapter(private val fontList: List<ShangseFragment.FontItem>) : RecyclerView.Adapter<FontsAdapter.FontViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_font_card, parent, false)
        return FontViewHolder(view)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val fontItem = fontList[position]
        holder.fontName.text = fontItem.fontName
        // Formats to two decimals plus a percent sign, so a match of 87.5 becomes "87.50%" and the
        // label reads "匹配度 87.50%".
        val matchText = String.format("%.2f%%", fontItem.match)
        val text = "匹配度 $matchText"
        val spannableString = SpannableString(text)
        // Index 4 skips the three label characters and the space, so only the score, here
        // "87.50%", turns red up to the end of the text.
        spannableString.setSpan(
            ForegroundColorSpan(Color.RED), 4, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        holder.matchPercentage.text = spannableString
        Glide.with(holder.itemView.context)
            .load(fontItem.imageUrl)
            .into(holder.fontImage)
        Log.d("ziti", fontItem.imageUrl)

        // 设置复制到剪贴板的点击事件
        holder.itemView.setOnClickListener {
            val clipboard = holder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("font_url", fontItem.fontName)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(holder.itemView.context, "字体名称已复制到剪切板", Toast.LENGTH_LONG).show()
        }
    }

    override fun getItemCount(): Int = fontList.size

    class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fontName: TextView = itemView.findViewById(R.id.fontName)
        val fontImage: ImageView = itemView.findViewById(R.id.fontImage)
        val matchPercentage: TextView = itemView.findViewById(R.id.matchPercentage)
    }
}
