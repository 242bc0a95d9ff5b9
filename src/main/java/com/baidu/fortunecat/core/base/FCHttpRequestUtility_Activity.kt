/*
 * Adds two popup requests to the FCHttpRequestUtility companion. Each passes FCRequest a lambda
 * that calls the matching service method, plus success and failure callbacks wrapped so they run
 * through dispatchMainLoopWork instead of directly.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.ActivityNewUserAwardPopupResult
import com.baidu.fortunecat.bean.ActivityPopupResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

fun FCHttpRequestUtility.Companion.reqHomeActivityPopup(
    activityName:String,
    callback: (ActivityPopupResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {

    val cb: (ActivityPopupResult) -> Unit = { lr ->
        dispatchMainLoopWork {
            callback(lr)
        }
    }

    val failCb: (ErrorInfo) -> Unit = { lr ->
        dispatchMainLoopWork {
            // With no failCallBack this does nothing, though the work is still dispatched.
            failCallBack?.invoke(lr)
        }
    }

    FCRequest(
        {
            // activityName reaches the service call unchanged.
            service.reqHomeActivityPopup(activityName)
        },
        cb,
        failCb
    )
}

fun FCHttpRequestUtility.Companion.reqNewUserAwardActivityPopup(
    callback: (ActivityNewUserAwardPopupResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {

    // Same wrapping as reqHomeActivityPopup, typed for the new-user award result; this request
    // takes no parameters.
    val cb: (ActivityNewUserAwardPopupResult) -> Unit = { lr ->
        dispatchMainLoopWork {
            callback(lr)
        }
    }

    val failCb: (ErrorInfo) -> Unit = { lr ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    FCRequest(
        {
            service.reqNewUserAwardPopup()
        },
        cb,
        failCb
    )
}
