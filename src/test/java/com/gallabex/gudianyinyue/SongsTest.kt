/*
 * Robolectric tests for the home list's two buttons and for the song list reached through
 * gequFragment. The songs helper navigates there with a musician name, lets the main looper settle
 * and returns the song list. The tests check row counts, the HTML loaded into the player WebView,
 * and that leaving the screen stops ExoPlayer's playback thread.
 */
package com.gallabex.gudianyinyue

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.page1.HomeFragment
import com.gallabex.muban.page1.GequFragment
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SongsTest {

    private fun MainActivity.songs(name: String): RecyclerView {
        navController.navigate(R.id.gequFragment, Bundle().apply { putString("name", name) })
        idle()
        return findViewById(R.id.recycler_view8)
    }

    @Test
    fun homeShowsBioAndPlaysTheTappedSong() {
        val activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.recycler_view)

        home.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button_encyclopedia).performClick()
        idle()
        // The bio dialog is not inside the list, so the text is searched from the window's decor
        // view.
        assertNotNull(activity.window.decorView.findText("路德维希·凡·贝多芬（1770—1827），德国作曲家，维也纳古典乐派代表人物之一，作有九部交响曲。"))

        home.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.button_appreciation).performClick()
        idle()
        assertTrue(activity.current is GequFragment)
        assertFalse(activity.isShowing())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recycler_view8).adapter!!.itemCount)

        activity.click("土耳其进行曲")
        val player = shadowOf(activity.findViewById<WebView>(R.id.webview_music_player)).lastLoadDataWithBaseURL
        // The player page is loaded with loadDataWithBaseURL, and its markup must carry the tapped
        // song's id.
        assertTrue(player.data.contains("player?type=2&id=1300005&"))
        // The player is read from the private field while GequFragment is still current, because
        // the fragment is gone after going back.
        val exoPlayer = GequFragment::class.java.getDeclaredField("player")
            .apply { isAccessible = true }.get(activity.current) as SimpleExoPlayer

        activity.onBackPressed()
        idle()
        assertTrue(activity.current is HomeFragment)
        assertTrue(activity.isShowing())
        // Leaving the song list releases its player, which ends the player's playback thread.
        val playbackThread = exoPlayer.playbackLooper.thread
        // The two-second timeout makes a thread that never ends fail the next assertion instead of
        // hanging the test.
        playbackThread.join(2000)
        assertFalse(playbackThread.isAlive)
    }

    @Test
    fun unknownNameListsNothingAndLinkWithoutIdLoadsNothing() {
        val activity = launch()
        // A name with no songs yields an empty list rather than an error.
        assertEquals(0, activity.songs("无名氏").adapter!!.itemCount)

        activity.onBackPressed()
        // The padded name still finds two songs, so the lookup ignores surrounding spaces. The
        // song tapped next has no id, so the WebView is never loaded.
        assertEquals(2, activity.songs(" 巴赫 ").adapter!!.itemCount)
        activity.click("哥德堡变奏曲")
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview_music_player)).lastLoadDataWithBaseURL)
    }
}
