/*
 * Reports UBC events for one page name: a show event and a duration flow. startUseTimeFlow opens
 * the flow and keeps its JSON payload; stopUseTimeFlow sends that payload with the duration, ends
 * the flow and clears it, so a stop without a prior start does nothing. An empty page name turns
 * every call into a no-op.
 */
package com.baidu.fortunecat.core.ubc

import android.text.TextUtils
import com.baidu.ubc.Flow
import org.json.JSONException
import org.json.JSONObject

class PageUbc(page: String) {

    var mPage = ""
    /**
     * Read when events are sent, so set it before pageShow or startUseTimeFlow.
     */
    var mValue = ""

    private var mUbcFlow: Flow? = null
    private var mJsonObject: JSONObject? = null

    init {
        mPage = page
    }

    fun pageShow(ext: String? = null) {
        if (mPage.equals("")) {
            return
        }
        FortuneCatUbcUtils.mInstance.ubcDetailPageShow(mPage, mValue, ext)
    }

    fun startUseTimeFlow() {
        if (mPage.equals("")) {
            return
        }
        mJsonObject = JSONObject()
        try {
            mJsonObject?.putOpt("page", mPage)
            mJsonObject?.putOpt("from", "zhaocaimao")
            // value is added only when mValue is non-empty.
            if (!TextUtils.isEmpty(mValue))
                mJsonObject?.putOpt("value", mValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Stays null when ubcManager is null, which makes a later stop return early.
        mUbcFlow = FortuneCatUbcUtils.mInstance.ubcManager?.beginFlow("346", mJsonObject)
    }

    fun stopUseTimeFlow() {
        if (mPage.equals("")) {
            return
        }
        if (mUbcFlow == null) {
            return
        }

        FortuneCatUbcUtils.mInstance.ubcManager?.let {
            it.flowSetValueWithDuration(mUbcFlow, mJsonObject?.toString())
            it.flowEnd(mUbcFlow)
            // Cleared only when ubcManager is non-null; otherwise the flow stays set.
            mUbcFlow = null
        }
    }
}
