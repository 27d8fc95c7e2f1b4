package com.calnovel.home

/**
 * Argument key for this fragment's first parameter.
 */
private const val ARG_PARAM1 = "param1"

/**
 * Argument key for its second parameter.
 */
private const val ARG_PARAM2 = "param2"
