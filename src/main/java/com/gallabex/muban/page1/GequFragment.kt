/*
 * Reads a bundled JSON list of songs, keeps those whose text equals the "name" argument, and lists
 * them. Tapping a song pulls a numeric id from its link and loads an embedded web player into the
 * WebView. The fragment also holds an ExoPlayer and a path that posts the id to a remote endpoint,
 * parses the first returned URL and plays it on the UI thread. The player is created in
 * onCreateView and released in onDestroyView, so playback only works between those two calls.
 * onStart hides the host activity's bottom navigation.
 */
package com.gallabex.muban.page1

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gallabex.gudianyinyue.MainActivity
import com.gallabex.gudianyinyue.R

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class GequFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var webViewMusicPlayer: WebView
    private lateinit var player: SimpleExoPlayer // 声明player变量

    /**
     * Starts empty and is replaced in onCreateView by the asset list, then by the filtered subset
     * that the adapter shows.
     */
    private var songs: List<Song> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_gequ, container, false)

        recyclerView = root.findViewById(R.id.recycler_view8)
        recyclerView.layoutManager = LinearLayoutManager(context)

        webViewMusicPlayer = root.findViewById(R.id.webview_music_player)

        // 获取传递过来的name参数
        val name = arguments?.getString("name")

        // 解析本地JSON文件
        val jsonString = getJsonDataFromAsset(requireContext(), "gudianyinyue.json")
        // The whole asset is read into memory first, and Gson then maps the JSON array to a
        // List<Song>.
        songs = Gson().fromJson(jsonString, object : TypeToken<List<Song>>() {}.type)
        Log.d("aaa", songs.toString())
        // 按名字筛选歌曲
        if (name != null) {
            // Both sides are trimmed, so "abc " matches "abc". Without a name argument the list
            // stays empty rather than showing every song.
            songs = songs.filter { it.text.trim() == name.trim() }
        } else {
            songs = emptyList()
        }

        // 创建并设置歌曲列表的适配器
        val adapter = SongAdapter(songs, object : SongAdapter.SongClickListener {
            override fun onSongClicked(linkUrl: String) {
                Log.d("aaa", "Song clicked: $linkUrl")
                val songId = extractIdFromUrl(linkUrl)
                // A link without a numeric song id is ignored, so nothing loads.
                if (songId != null) {
                    loadMusicPlayerWebView(songId)
                }
            }
        })
        recyclerView.adapter = adapter

        // A new player is built for each view and released in onDestroyView.
        player = SimpleExoPlayer.Builder(requireContext()).build()

        // 配置WebView
        webViewMusicPlayer.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            cacheMode = WebSettings.LOAD_DEFAULT
            mediaPlaybackRequiresUserGesture = false // Allow playback without user gesture
        }
        // Any navigation request inside the page is cancelled by returning true, and the current
        // page is reloaded instead.
        webViewMusicPlayer.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.reload()
                return true
            }
        }

        return root
    }

    private fun getJsonDataFromAsset(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }

    private fun playAudio(url: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replacing the page with empty text removes the embedded player, so its audio stops when
        // the view goes away.
        webViewMusicPlayer.loadData("", "text/plain", "utf-8")
        player.release()
    }
    fun extractIdFromUrl(url: String): String? {
        // Takes the digits after "song?id=", so ".../song?id=12345&x=1" yields "12345". No match
        // gives null.
        val regex = Regex("song\\?id=(\\d+)")
        val matchResult = regex.find(url)
        return matchResult?.groups?.get(1)?.value
    }

    /**
     * Posts the id as a form and plays the first URL in the reply. The callback runs on an OkHttp
     * worker thread, so playback and the toast are posted back to the UI thread.
     */
    fun fetchSongUrl(songId: String) {
        val client = OkHttpClient()

        val formBody = FormBody.Builder()
            .add("input", songId)
            .add("filter", "id")
            .add("type", "netease")
            .add("page", "1")
            .build()

        val request = Request.Builder()
            .url("https://music.xf1433.com/")
            .post(formBody)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Accept", "application/json")
            .header("X-Requested-With", "XMLHttpRequest")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("aaa", "Request failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // Unsuccessful HTTP responses are closed and dropped without feedback. Network
                // failures are only logged.
                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    val musicUrl = parseMusicUrl(responseBody)
                    Log.d("aaa", "Music URL: $musicUrl")
                    Log.d("aaa", "Response: $responseBody")
                    // getString turns a JSON null into the text "null", so both checks are needed
                    // before the song is treated as playable.
                    if (musicUrl != null && musicUrl != "null") {
                        // activity is null once the fragment is detached, and then the result is
                        // dropped.
                        activity?.runOnUiThread {
                            playAudio(musicUrl)
                        }
                    } else {
                        activity?.runOnUiThread {
                            Toast.makeText(requireContext(), "该音频需解锁会员才能收听", Toast.LENGTH_LONG).show()
                        }

                    }

                } else {
                    response.close()
                }
            }
        })
    }

    /**
     * Returns data[0].url. It returns null when data is empty, or when the JSON is malformed or
     * lacks these keys.
     */
    fun parseMusicUrl(json: String?): String? {
        try {
            val jsonObject = JSONObject(json)
            val dataArray = jsonObject.getJSONArray("data")
            if (dataArray.length() > 0) {
                val dataObject = dataArray.getJSONObject(0)
                return dataObject.getString("url")
            }
        } catch (e: JSONException) {
        }
        return null
    }
    private fun loadMusicPlayerWebView(songId: String) {
        // The id goes into the iframe's query with auto=1, so the player starts on its own. This
        // works because the settings above drop the user-gesture requirement for playback.
        val musicPlayerHtml = """
        <!DOCTYPE html>
        <html>
        <head>
            <title>音乐播放器</title>
            <meta charset="utf-8">
            <style>
                body { margin: 0; padding: 0; }
                iframe { border: none; }
            </style>
        </head>
        <body>
            <iframe frameborder="no" border="0" marginwidth="0" marginheight="0" 
                    width="100%" height="86" 
                    src="https://music.163.com/outchain/player?type=2&id=$songId&auto=1&height=66">
            </iframe>
        </body>
        </html>
    """.trimIndent()

        // With a null base URL the page has no origin of its own, and the iframe loads its player
        // from its full address.
        webViewMusicPlayer.loadDataWithBaseURL(null, musicPlayerHtml, "text/html", "UTF-8", null)
        Log.d("aaa", musicPlayerHtml)
    }

    /**
     * The cast throws if the fragment is hosted by any activity other than MainActivity.
     */
    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")

        (activity as MainActivity).hideBottomNavigationView() // 调用MainActivity的方法来隐藏底部导航栏
    }

}
