/*
 * Stateless singleton implementing () -> UnitedPopSchemeDisPatcherPlugin, creating a new plugin on
 * every call.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.UnitedPopSchemeDisPatcherPlugin

object ConsultRoomUnitedPopSchemeDisPatcherPluginCreator : () -> UnitedPopSchemeDisPatcherPlugin {

    override fun invoke() = UnitedPopSchemeDisPatcherPlugin()
}
