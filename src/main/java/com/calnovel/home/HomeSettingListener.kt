/*
 * Callback contract with a single onUpdate method that takes no arguments.
 */
package com.calnovel.home

interface HomeSettingListener {
    fun onUpdate()
}
