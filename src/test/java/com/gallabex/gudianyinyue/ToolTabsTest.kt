/*
 * Robolectric tests for the two image tools under the notificationsFragment and fourFragment tabs,
 * which share one flow that each test runs per tool. Free use is counted by usageCount in
 * APP_PREFERENCES: each pick uses one, and with none left the button opens PayFragment. A paid
 * flag in SharePayed refills the count to 100 when the tab opens, and using up that count sets the
 * flag back to "0".
 */
package com.gallabex.gudianyinyue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.gallabex.gudianyinyue.pay.PayFragment
import com.github.dhaval2404.imagepicker.ImagePicker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolTabsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
    private val tools = listOf(R.id.notificationsFragment to R.id.yourButton3, R.id.fourFragment to R.id.yourButton4)

    /** Presses the tool's button and returns the picker request that it started. */
    private fun MainActivity.pick(button: Int): Intent {
        click(button)
        // nextStartedActivityForResult takes the next intent the activity started for a result,
        // which here is the gallery request.
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    private fun freeUserPicksTwiceThenPays(tab: Int, button: Int, webView: Int, spinner: Int, page: String) {
        val activity = launch()
        activity.click(tab)
        assertTrue(activity.isShowing())
        assertEquals("file:///android_asset/json/yasuo/$page", shadowOf(activity.findViewById<WebView>(webView)).lastLoadedUrl)

        val picker = activity.pick(button)
        assertEquals(1, prefs.getInt("usageCount", -1))
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertArrayEquals(arrayOf("image/png", "image/jpg", "image/jpeg"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        // The returned image is rejected with a toast, and the loading spinner must be hidden once
        // that result is handled.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/1")))
        assertEquals("图片不符合要求，请选择有人像的jpg、png图片", awaitToast())
        assertEquals(View.GONE, activity.findViewById<View>(spinner).visibility)

        // The second pick takes the last free use, bringing the count from 1 to 0, so the next
        // press opens PayFragment instead of a picker.
        activity.pick(button)
        assertEquals(0, prefs.getInt("usageCount", -1))
        activity.click(button)
        assertTrue(activity.current is PayFragment)
    }

    @Test
    fun tool3FreeUserPicksTwiceThenPays() =
        freeUserPicksTwiceThenPays(R.id.notificationsFragment, R.id.yourButton3, R.id.yourWebView3, R.id.spin_kit3, "index3.html")

    @Test
    fun tool4FreeUserPicksTwiceThenPays() =
        freeUserPicksTwiceThenPays(R.id.fourFragment, R.id.yourButton4, R.id.yourWebView4, R.id.spin_kit4, "index4.html")

    @Test
    fun paidUsesAndPickerErrors() {
        for ((tab, button) in tools) {
            // commit writes synchronously, so the activity launched next reads a count of 0 and
            // the paid flag. Opening the tab then refills the count to 100.
            prefs.edit().putInt("usageCount", 0).commit()
            SharePayed.putString("payed", "1", app)
            val refilled = launch()
            refilled.click(tab)
            assertEquals(tab.toString(), 100, prefs.getInt("usageCount", -1))

            // A picker error shows the message from EXTRA_ERROR as a toast, and a cancelled pick
            // shows "Task Cancelled".
            shadowOf(refilled).receiveResult(refilled.pick(button), ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, "无法读取图片"))
            idle()
            assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast())
            shadowOf(refilled).receiveResult(refilled.pick(button), Activity.RESULT_CANCELED, null)
            idle()
            assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast())

            // With 1 use left, a paid user gets one more pick. The next press opens PayFragment
            // and sets the paid flag to "0".
            prefs.edit().putInt("usageCount", 1).commit()
            val runningOut = launch()
            runningOut.click(tab)
            runningOut.pick(button)
            runningOut.click(button)
            assertTrue(runningOut.current is PayFragment)
            assertEquals("0", SharePayed.getString("payed", app))
        }
    }
}
