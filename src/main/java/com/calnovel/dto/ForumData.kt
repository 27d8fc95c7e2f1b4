/*
 * Gson maps title, summary and link keys; only link cannot be reassigned.
 */
package com.calnovel.dto

import com.google.gson.annotations.SerializedName

data class ForumData(
    @SerializedName("title")
    var title: String,
    @SerializedName("summary")
    var summary: String,
    @SerializedName("link")
    val link: String
)
