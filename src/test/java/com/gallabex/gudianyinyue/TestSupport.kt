package com.gallabex.gudianyinyue

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs every task queued on the main looper so far.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * setup() takes the activity through resume, and idle() then runs whatever that posted.
 */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

private val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

val MainActivity.navController: NavController get() = navHost.navController

/**
 * Throws if the nav host shows no destination yet.
 */
val MainActivity.current: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

/** Clicks the view with this id, or else the view that shows this text, and lets the app settle. */
fun MainActivity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

fun MainActivity.click(text: String) { window.decorView.findText(text)!!.performClick(); idle() }

fun View.findText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    // The search is depth-first in child order, and the text must match in full.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}

/** Waits for work that reaches the main thread from a background dispatcher to post a toast. */
fun awaitToast(): String? {
    // 200 rounds of 10 ms give up after about two seconds.
    repeat(200) {
        idle()
        ShadowToast.getTextOfLatestToast()?.let { return it }
        Thread.sleep(10)
    }
    return null
}
