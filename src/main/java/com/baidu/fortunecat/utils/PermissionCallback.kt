/*
 * Receives the three outcomes of a runtime permission request.
 */
package com.baidu.fortunecat.utils

interface PermissionCallback {
    fun shouldShowRationale()

    fun onDenied(permissions: List<String>)

    fun onAllGranted()
}
