/*
 * Integer codes for the action a storage method performs; UNKNOWN means no action has been decided
 * yet.
 */
package com.android.tool_library.storage.sp.core

const val GET = 0

const val PUT = 1

const val REMOVE = 2

const val CLEAR = 3

const val UNKNOWN = -1
