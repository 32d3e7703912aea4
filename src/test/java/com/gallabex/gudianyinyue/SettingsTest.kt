/*
 * Robolectric tests for the settings tab's info cards and for the font-result screen, which is
 * reached with a JSON argument. They drive MainActivity through the launch, click and idle
 * helpers. They check the current fragment, whether the bottom bar shows, what the WebView loaded
 * and what lands on the clipboard.
 */
package com.gallabex.gudianyinyue

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.page1.HomeFragment
import com.gallabex.gudianyinyue.page2.SettingFragment
import com.gallabex.gudianyinyue.page2.YinsiFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import per.goweii.actionbarex.common.ActionBarCommon

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun cardsOpenTheirPagesAndCloseGoesBack() {
        val activity = launch()
        activity.click(R.id.settingFragment)
        // All three cards open the same YinsiFragment with the bar hidden, differing only in the
        // HTML asset named after the card. The close button returns to SettingFragment each time.
        mapOf(R.id.yinsi_card to "yinsi", R.id.xieyi_card to "xieyi", R.id.fankui_card to "fankui").forEach { (card, page) ->
            activity.click(card)
            assertTrue(activity.current is YinsiFragment)
            assertFalse(activity.isShowing())
            assertEquals("file:///android_asset/json/$page.html", shadowOf(activity.findViewById<WebView>(R.id.third_webview)).lastLoadedUrl)
            activity.click(R.id.third_close_button)
            assertTrue(activity.current is SettingFragment)
        }
        // The settings page's own close button returns to home, where HomeFragment.onStart shows
        // the bar again.
        activity.click(R.id.third_close_button2)
        assertTrue(activity.current is HomeFragment)
        assertTrue(activity.isShowing())
    }

    @Test
    fun fontResultsShowOneCardPerFontAndCopyItsName() {
        val activity = launch()
        // Two groups, of two fonts and one, give three cards, and the title comes from the first
        // txts entry. The expected percentages follow (1 + match) × 100, so -0.125 shows 87.50%
        // and 0 shows 100.00%.
        val shuju = """{"txts":["古典","音乐"],"classification":[
            [{"font_name":"宋体","downid":"11","match":-0.125},{"font_name":"楷体","downid":"12","match":-0.5}],
            [{"font_name":"黑体","downid":"13","match":0}]]}"""
        activity.navController.navigate(R.id.shangseFragment, Bundle().apply { putString("shuju", shuju) })
        idle()
        assertFalse(activity.isShowing())
        assertEquals("古典", activity.findViewById<ActionBarCommon>(R.id.simple_action_bar_5).titleTextView.text)
        val fonts = activity.findViewById<RecyclerView>(R.id.fontsRecyclerView)
        assertEquals(3, fonts.adapter!!.itemCount)
        assertNotNull(fonts.findText("匹配度 87.50%"))
        assertNotNull(fonts.findText("匹配度 100.00%"))

        // Position 1 is 楷体, the second font of the first group, so cards follow the JSON order
        // group by group.
        fonts.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("楷体", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("字体名称已复制到剪切板", awaitToast())
    }
}
