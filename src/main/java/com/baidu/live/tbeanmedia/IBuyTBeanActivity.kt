package com.baidu.live.tbeanmedia

import android.content.Intent
import android.view.View

/**
 * The page that hosts the T-bean purchase panel (BuyTBeanPlugin in the live room): it shows or
 * hides the network error view over the panel, closes, and takes the purchase result.
 */
interface IBuyTBeanActivity {

    fun finish()

    fun showNetRefreshView(rootView: View?, subText: String?)

    fun hideNetRefreshView(rootView: View?)

    fun setNetRefreshViewTopMargin(topMargin: Int)

    fun setResultIntent(resultCode: Int, data: Intent?)
}
