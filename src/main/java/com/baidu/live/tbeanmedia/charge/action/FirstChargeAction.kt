/*
 * Outcome actions of the first-charge permission fetch; both also implement State, and success may
 * carry a null result.
 */
package com.baidu.live.tbeanmedia.charge.action

import com.baidu.live.arch.frame.State
import com.baidu.live.tbeanmedia.data.FirstChargePermissionResult
import com.baidu.searchbox.live.frame.LiveAction

sealed class FirstChargeAction : LiveAction() {

    object FirstChargePermissionResultFail : LiveAction(), State
    data class FirstChargePermissionResultSuccess(val result: FirstChargePermissionResult?) : LiveAction(), State
}
