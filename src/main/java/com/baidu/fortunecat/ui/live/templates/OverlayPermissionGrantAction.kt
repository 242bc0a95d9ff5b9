/*
 * Resumes the held permission request by calling execute on its RequestExecutor.
 */
package com.baidu.fortunecat.ui.live.templates

import com.yanzhenjie.permission.RequestExecutor

class OverlayPermissionGrantAction(private val executor: RequestExecutor) : () -> Unit {
    override fun invoke() {
        executor.execute()
    }
}
