package com.baidu.live.utils

import java.io.File

/** Where the live gifts keep their files: FIRST_LEVEL holds all of it, RESOURCE the downloaded gift resources. */
object StorageDirGift {
    val FIRST_LEVEL: String
        get() = File(ApplicationUtils.getApplication().filesDir, "livegift").absolutePath

    val RESOURCE: String
        get() = FIRST_LEVEL + File.separator + "resource"
}
