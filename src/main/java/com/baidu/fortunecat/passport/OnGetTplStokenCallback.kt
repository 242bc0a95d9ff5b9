/*
 * Callback contract with start, success, failure and finish hooks for a tpl stoken request.
 */
package com.baidu.fortunecat.passport

interface OnGetTplStokenCallback {

    fun onStart()

    fun onSuccess()

    fun onFailure()

    fun onFinish()
}
