/*
 * Sends a scheme string to the server through FCRequest; a null scheme is ignored, and both
 * callbacks are empty, so results are discarded.
 */
package com.baidu.fortunecat

import com.baidu.fortunecat.core.base.FCRequest
import com.baidu.fortunecat.core.base.service

object UploadSchemeToSeverManager {


    /*
    * 上报从其他通道进入的scheme
    * */
    @JvmStatic
    fun reqUploadScheme(scheme: String?) {
        scheme ?: return
        FCRequest({ service.reqUploadSchemeToServer(scheme) },
                {},
                {})
    }
}
