/*
 * Bundles six strings, one holding HTML, with integer week and month fields.
 */
package com.calnovel.dto

data class NewDayByDayData(
    var proj: String,
    var key: String,
    var chus: String,
    var title: String,
    var html: String,
    var week: Int,
    var month: Int,
    var week_Day: String
)
