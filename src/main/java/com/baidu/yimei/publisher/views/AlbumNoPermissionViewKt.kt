@file:JvmName("AlbumNoPermissionViewKt")

package com.baidu.yimei.publisher.views

import android.Manifest

/**
 * Default permissions for AlbumNoPermissionView. Both are requested together in one call.
 */
val ALBUM_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
