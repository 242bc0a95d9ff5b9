/*
 * Base for browser views that keeps one status callback and forwards load success, load failure
 * and hide-loading events to it. A later set replaces the earlier callback, and events raised
 * before any set are dropped.
 */
package com.baidu.fortune.live.impl

import com.baidu.searchbox.live.interfaces.browser.IBrowserView

abstract class LiveBrowser : IBrowserView{

    var browserStatusChangeCallBack : IBrowserView.OnBrowserStatusChangeCallBack? = null

    override fun setOnBrowserStatusChangeCallBack(callback: IBrowserView.OnBrowserStatusChangeCallBack) {
        browserStatusChangeCallBack = callback
    }

    fun onLoadSuccess(){
        browserStatusChangeCallBack?.onLoadSuccess()
    }

    fun onLoadFailed(){
        browserStatusChangeCallBack?.onLoadFailure()
    }

    fun onHideLoading(){
        browserStatusChangeCallBack?.onHideLoading()
    }
}
