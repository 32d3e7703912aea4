/*
 * Holds one LiveData string, seeded with a fixed placeholder message and exposed read-only as
 * text.
 */
package com.gallabex.gudianyinyue.page3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotificationsViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = _text
}
