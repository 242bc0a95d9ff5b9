/*
 * Declares the one share call the live module makes on its host. Title, content, link and icon may
 * be null, while ext and all four String callbacks are required.
 */
package com.baidu.fortune.live.ioc

import android.content.Context
import android.view.View

interface ShareContext {
    fun share(context: Context,
              root: View,
              title: String?,
              content: String?,
              linkUrl: String?,
              iconUrl: String?,
              ext: String,
              cancelCallback: ((String) -> Unit),
              completeCallback: ((String) -> Unit),
              errorCallback: ((String) -> Unit),
              clickCallback: ((String) -> Unit))
}
