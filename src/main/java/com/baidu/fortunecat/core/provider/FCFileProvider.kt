/*
 * Empty FileProvider subclass, giving the app its own provider class.
 */
package com.baidu.fortunecat.core.provider

import androidx.core.content.FileProvider

class FCFileProvider : FileProvider() {

}
