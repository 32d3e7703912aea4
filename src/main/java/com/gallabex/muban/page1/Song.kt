/*
 * One list entry decoded by Gson, mapping Chinese JSON keys onto English property names.
 */
package com.gallabex.muban.page1

import com.google.gson.annotations.SerializedName

data class Song(
    @SerializedName("文本") val text: String,
    @SerializedName("图片链接") val imageUrl: String,
    @SerializedName("字段1") val title: String,
    @SerializedName("链接地址") val linkUrl: String
)
