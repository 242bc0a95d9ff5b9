/*
 * Turns the pop target named in the launch scheme into a panel-opening action on the shared live
 * store. On each ResSuccess the subscriber reads the scheme's invokePop JSON, wraps it in
 * UnitedPopSchemeBody and routes its pop name. On Detach it clears that JSON, so a later
 * ResSuccess reading the same scheme data opens nothing.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.PopSchemeAction
import org.json.JSONObject

class UnitedPopSchemeDisPatcherPlugin : AbsPlugin(), Subscription<LiveState> {
    class UnitedPopSchemeBody {

        var popName: String? = null
        /**
         * optString gives an empty string for a missing key, so an absent pop_name becomes "" and
         * a null body leaves popName null; disPatcher treats both as nothing to open.
         */
        fun parseJson(body: JSONObject?): UnitedPopSchemeBody {
            popName = body?.optString("pop_name")
            return this
        }
    }

    companion object {
        const val DISPATCHER_NAME_CONSULT_PLUGIN = "consult_plugin"
        const val DISPATCHER_NAME_GOODS_LIST_PLUGIN = "goods_list_plugin"
    }

    var store: Store<LiveState>? = null

    private fun disPatcher(body: UnitedPopSchemeBody?) {
        body?.let {
            if (TextUtils.isEmpty(it.popName)) {
                return
            }
            // Names other than the two constants fall into the empty else branch and dispatch
            // nothing.
            when (it.popName) {
                DISPATCHER_NAME_CONSULT_PLUGIN -> {
                    store?.dispatch(PopSchemeAction.OpenConsultListPanelScheme)
                }
                DISPATCHER_NAME_GOODS_LIST_PLUGIN -> {
                    store?.dispatch(PopSchemeAction.OpenLiveGoodsListScheme)
                }
                else -> {

                }
            }

        }
    }

    override fun onCreate() {
        store = manager.store
        // store is assigned before subscribing because subscribe and disPatcher both reach the
        // store through this field.
        store?.subscribe(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.CoreAction.ResSuccess) {
            val unitedPopSchemeBody = store?.state?.intent?.schemeData?.invokePop
            unitedPopSchemeBody?.let {
                disPatcher(UnitedPopSchemeBody().parseJson(it))
            }
        } else if (state.action is LiveAction.CoreAction.Detach) {
            val textUnitedPopeSchemeBody = store?.state?.intent?.schemeData?.invokePop
            textUnitedPopeSchemeBody?.let {
                store?.state?.intent?.schemeData?.invokePop = null
            }
        }
    }
}
