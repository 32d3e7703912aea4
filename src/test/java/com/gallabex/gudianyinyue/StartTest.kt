/*
 * Checks that MainActivity is the only launcher activity and that it opens on HomeFragment with
 * the bottom bar shown and three musicians listed. It also checks that each bottom tab switches to
 * its own fragment.
 */
package com.gallabex.gudianyinyue

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.gudianyinyue.page1.HomeFragment
import com.gallabex.gudianyinyue.page2.SettingFragment
import com.gallabex.gudianyinyue.page3.NotificationsFragment
import com.gallabex.muban.page1.XuexiFragment
import com.gallabex.muban.page3.FourFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensHomeListWithTabs() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if the manifest declares no launcher activity or more than one.
        assertEquals(MainActivity::class.java.name, app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name)

        val activity = launch()
        assertTrue(activity.current is HomeFragment)
        assertTrue(activity.isShowing())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The list holds three rows, one for each musician name checked below.
        assertEquals(3, list.adapter!!.itemCount)
        listOf("贝多芬", "莫扎特", "巴赫").forEach { assertNotNull(it, list.findText(it)) }

        mapOf(
            R.id.xuexiFragment to XuexiFragment::class.java,
            R.id.notificationsFragment to NotificationsFragment::class.java,
            R.id.fourFragment to FourFragment::class.java,
            R.id.settingFragment to SettingFragment::class.java,
        ).forEach { (tab, screen) ->
            activity.click(tab)
            // Comparing javaClass exactly, rather than with is, also rejects a subclass of the
            // expected fragment.
            assertEquals(screen, activity.current.javaClass)
        }
    }
}
