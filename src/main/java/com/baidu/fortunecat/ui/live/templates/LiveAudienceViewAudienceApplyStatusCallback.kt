/*
 * Error callback for the audience apply-status request, as a stateless singleton.
 */
package com.baidu.fortunecat.ui.live.templates

internal object LiveAudienceViewAudienceApplyStatusCallback : Function2<Int,String?,Unit>{
    override fun invoke(code: Int, message: String?) {
        // Failures are ignored.
    }

}
