/*
 * Gson maps this record from JSON keys equal to the property names.
 */
package com.calnovel.dto

import com.google.gson.annotations.SerializedName

/**
 * Duration and published stay strings; only the first four fields are reassignable.
 */
data class PodcastCMData(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String,
    @SerializedName("subtitle")
    var subtitle: String,
    @SerializedName("duration")
    var duration: String,
    @SerializedName("published")
    val published: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("enclosure")
    val enclosure: String,
    @SerializedName("guid")
    val guid: String
)
