// Stand-in for the ImagePicker library, which Maven Central does not serve: it hands over a
// plain gallery pick intent for the given MIME types. The picked image comes back as it is:
// compress and maxResultSize are taken but not applied.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

class ImagePicker private constructor() {

    private var mimeTypes = arrayOf("image/*")

    fun compress(maxSize: Int) = this

    fun maxResultSize(width: Int, height: Int) = this

    fun galleryOnly() = this

    fun galleryMimeTypes(mimeTypes: Array<String>) = apply { this.mimeTypes = mimeTypes }

    fun createIntent(onResult: (Intent) -> Unit) {
        onResult(
            Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        )
    }

    companion object {
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        const val EXTRA_ERROR = "error"

        fun with(fragment: Fragment) = ImagePicker()

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown error"
    }
}
