/*
 * A no-argument callback whose body does nothing.
 */
package com.baidu.fortunecat.ui.live.templates

object OverlayPermissionCancelCallback : () -> Unit {
    override fun invoke() {

    }
}
