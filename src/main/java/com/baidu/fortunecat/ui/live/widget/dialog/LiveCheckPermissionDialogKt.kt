@file:JvmName("LiveCheckPermissionDialogKt")

package com.baidu.fortunecat.ui.live.widget.dialog

/**
 * Alpha for permission rows that are not being requested, i.e. already granted.
 */
internal const val PERMISSION_GRANTED_ITEM_ALPHA = 0.35f
