/*
 * Reads and writes strings in one private preferences file. A key that was never written reads as
 * null, and putString uses apply, so the value can be read at once but reaches disk later.
 */
package com.gallabex.gudianyinyue

import android.content.Context

/**
 * Keeps the purchase state ("payed") in SharedPreferences.
 */
object SharePayed {

    private const val PREFERENCES = "SharePayed"

    fun getString(key: String, context: Context): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)

    fun putString(key: String, value: String, context: Context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
