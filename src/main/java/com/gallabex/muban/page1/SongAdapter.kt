/*
 * Binds a fixed list of Song objects to song_cell rows, showing each song's title. A tap reports
 * that song's linkUrl through SongClickListener, which each holder receives once at creation.
 */
package com.gallabex.muban.page1

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.R

class SongAdapter(private val songs: List<Song>, private val listener: SongClickListener) :
    RecyclerView.Adapter<SongAdapter.SongViewHolder>() {

    interface SongClickListener {
        fun onSongClicked(linkUrl: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.song_cell, parent, false)
        return SongViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = songs[position]
        holder.bind(song)
        // Writes the same title that bind has just set.
        holder.setSongTitle(song.title)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    class SongViewHolder(itemView: View, private val listener: SongClickListener) : RecyclerView.ViewHolder(itemView) {
        private val songTitleTextView: TextView = itemView.findViewById(R.id.text_song_title)

        fun bind(song: Song) {
            songTitleTextView.text = song.title
            // The click listener is replaced on every bind, so a recycled row reports the song it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener {
                listener.onSongClicked(song.linkUrl)
                Log.d("aaa", "mmmmmm")
            }
        }

        fun setSongTitle(title: String) {
            songTitleTextView.text = title
        }
    }
}
