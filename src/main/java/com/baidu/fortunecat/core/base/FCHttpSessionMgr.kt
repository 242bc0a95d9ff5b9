package com.baidu.fortunecat.core.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object FCHttpSessionMgr {
    
    /**
     * Built on first use and shared by every FCRequest; all requests run on the IO dispatcher.
     */
    internal val coroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
