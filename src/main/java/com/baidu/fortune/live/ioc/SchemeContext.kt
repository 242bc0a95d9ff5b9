/*
 * Passes scheme strings, or Uris with a source and result callback, to the host.
 */
package com.baidu.fortune.live.ioc

import android.net.Uri
import java.util.HashMap

interface SchemeContext {
    fun dispatch(scheme: String)

    fun dispatchUri(uri: Uri, source: String, callback: ((Int, HashMap<String, String>) -> Unit)): Boolean
}
