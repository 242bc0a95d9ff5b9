/*
 * Implements ILiveBjhEntry with an empty startLiveMasterActivity, so calling it has no effect.
 */
package com.baidu.searchbox.live.entry

import android.app.Application
import android.net.Uri

import com.baidu.searchbox.live.interfaces.entry.ILiveBjhEntry

class LiveBjhEntryDeprecatedImp : ILiveBjhEntry {

    /**
     * Ignores the application, params and uri it is given.
     */
    override fun startLiveMasterActivity(context: Application, params: String?, uri: Uri?) {
    }
}
