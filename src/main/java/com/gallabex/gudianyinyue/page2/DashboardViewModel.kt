/*
 * Exposes a fixed placeholder string as observable, read-only LiveData.
 */
package com.gallabex.gudianyinyue.page2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    /**
     * Observers get the read-only type, so only the model can change the value.
     */
    val text: LiveData<String> = _text
}
