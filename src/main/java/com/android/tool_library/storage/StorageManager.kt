/*
 * Declares an empty singleton in the storage package with no members.
 */
package com.android.tool_library.storage

object StorageManager {

}
