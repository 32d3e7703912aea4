/*
 * Checks the download button on the xuexiFragment tab. Unpaid, it opens the pay screen and leaves
 * no paid flag. Once "payed" is "1", a new launch shows the three links and copies them to the
 * clipboard.
 */
package com.gallabex.gudianyinyue

import android.content.ClipboardManager
import android.content.Context
import com.gallabex.gudianyinyue.pay.PayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XuexiTest {

    /**
     * The links are joined by a space and a blank line, and both the shown text and the clipboard
     * must match this string exactly.
     */
    private val links = "https://downloads.example/s/first \n\nhttps://downloads.example/s/second \n\nhttps://downloads.example/s/third"

    @Test
    fun downloadOpensPayScreenUnpaidAndCopiesLinksPaid() {
        val unpaid = launch()
        unpaid.click(R.id.xuexiFragment)
        unpaid.click(R.id.button_download)
        assertTrue(unpaid.current is PayFragment)
        assertNotNull(unpaid.window.decorView.findText(unpaid.getString(R.string.pay_unavailable)))
        assertNull(SharePayed.getString("payed", unpaid))

        SharePayed.putString("payed", "1", unpaid)
        val paid = launch()
        paid.click(R.id.xuexiFragment)
        paid.click(R.id.button_download)
        assertNotNull(paid.window.decorView.findText(links))
        paid.click("一键复制")
        val clipboard = paid.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(links, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪贴板", awaitToast())
    }
}
