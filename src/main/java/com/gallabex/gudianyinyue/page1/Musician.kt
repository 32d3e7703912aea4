/*
 * Holds one musician record that Gson fills from the JSON keys named in its annotations.
 */
package com.gallabex.gudianyinyue.page1

import com.google.gson.annotations.SerializedName

data class Musician(
    @SerializedName("文本")val name: String,
    @SerializedName("图片链接")val imageUrl: String,
    @SerializedName("字段")val bio: String
)
