/*
 * Binds a list of Musician objects into cells, each showing a name and a rounded, center-cropped
 * image loaded by Glide. Each cell has two buttons: one hands the musician's bio to the click
 * listener and the other hands over the name. The adapter passes its single listener into every
 * holder it creates, and each holder wires the buttons when it is bound.
 */
package com.gallabex.muban.page1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.gallabex.gudianyinyue.R
import com.gallabex.gudianyinyue.page1.Musician

/**
 * The list is used as given, and one listener instance is shared by all rows.
 */
class MusicianAdapter(private val musicians: List<Musician>, private val listener: MusicianClickListener) : RecyclerView.Adapter<MusicianAdapter.MusicianViewHolder>() {

    interface MusicianClickListener {
        fun onBaikeClicked(bio: String)
        fun onGequClicked(name: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicianViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell, parent, false)
        return MusicianViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: MusicianViewHolder, position: Int) {
        val musician = musicians[position]
        holder.bind(musician)
    }

    override fun getItemCount() = musicians.size

    class MusicianViewHolder(itemView: View, val listener: MusicianClickListener) : RecyclerView.ViewHolder(itemView) {
        private val nameTextView: TextView = itemView.findViewById(R.id.text_musician_name)
        private val imageView: ImageView = itemView.findViewById(R.id.image_musician)

        /**
         * Click handlers are set again on every bind, so a recycled cell always reports the
         * musician it currently shows.
         */
        fun bind(musician: Musician) {
            nameTextView.text = musician.name
            Glide.with(itemView.context)
                .load(musician.imageUrl)
                .transform(CenterCrop(), RoundedCorners(20))
                .into(imageView)

            itemView.findViewById<Button>(R.id.button_encyclopedia).setOnClickListener {
                listener.onBaikeClicked(musician.bio)
            }

            itemView.findViewById<Button>(R.id.button_appreciation).setOnClickListener {
                listener.onGequClicked(musician.name)
            }
        }
    }
}
