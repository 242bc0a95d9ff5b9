/*
 * Shows a virtual-currency purchase panel inside the live room and reports an analytics event for
 * each step of the purchase flow. subscribe receives store actions. Start actions either hand
 * payment to a YY coin pay action or build a BuyTBeanController and show its view. Other actions
 * forward pay results to that controller or build a JSON ext and send it through LiveUbc.
 * lastChargeIndex, lastTdouNum and isEnough are written by initAndShow and the click handlers, and
 * every event reads them through fillExt; lifecycle callbacks are passed on to the controller when
 * one exists.
 */
package com.baidu.live.tbeanmedia

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.baidu.live.component.tbeanbuy.R
import com.baidu.live.tbeanmedia.data.UserInfoData
import com.baidu.live.ui.emptyview.CommonEmptyView
import com.baidu.live.utils.BdNetTypeUtil
import com.baidu.live.utils.BdUtilHelper
import com.baidu.live.utils.JavaTypesHelper
import com.baidu.searchbox.live.component.ActivityPlugin
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.utils.LiveUbc
import org.json.JSONObject

class BuyTBeanPlugin : ActivityPlugin(), IBuyTBeanActivity {

    /**
     * Null until the first start action, so every forwarded lifecycle call is a no-op before then;
     * replaced on each initAndShow after the previous one is destroyed.
     */
    private var buyTBeanController: BuyTBeanController? = null
    /**
     * The current controller's view; showPanel installs it as content only when non-null.
     */
    private var panel: BuyTBeanView? = null
    /**
     * Created once on first use and reused by every showNetRefreshView call, so it must be
     * detached from its old parent before being added again.
     */
    val nodataView: CommonEmptyView by lazy {
        CommonEmptyView(context)
    }
    /**
     * chargeId of the last clicked item; clickFree resets it to 0, and fillExt writes charge_id
     * only when it is above 0, so 0 means no item.
     */
    private var lastChargeIndex = 0
    /**
     * tdNum of the last clicked item; an empty value is left out of the ext by fillExt.
     */
    private var lastTdouNum: String = ""
    /**
     * Read from the "t_bean_not_enough" extra on each initAndShow (false if absent); fillExt turns
     * true into charge_mode "1" and false into "2".
     */
    private var isEnough = false

    /**
     * A null liveBean counts as not using YY coin and takes the startBuyTBean path.
     */
    private fun hookStartBuyTBean(state: LiveState) {
        val liveBean = state.liveBean
        if (liveBean != null && liveBean.isUseYYCoin) {
            startBuyYYCoin(state)
        } else {
            startBuyTBean(state)
        }
    }

    /**
     * Runs in a fixed order: lock portrait, destroy the old controller, build and show the new
     * one, then set isEnough before the two reports, so charge_show already carries the new
     * charge_mode.
     */
    private fun initAndShow(state: LiveState, intent: Intent) {
        if (state.screen is Screen.HFull) {
            store?.dispatch(LiveAction.LayoutAction.forcePortrait)
        }
        // Destroying first keeps at most one controller alive for this plugin.
        buyTBeanController?.onDestroy()
        buyTBeanController = BuyTBeanController(pageContext, this, intent)
        panel = buyTBeanController?.view
        showPanel()

        isEnough = intent.getBooleanExtra("t_bean_not_enough", false)
        val json = JSONObject()
        // A null liveBean or funcSwitchInfo makes the chain null, which is not true, so activity
        // becomes "0".
        if (state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
            json.put("activity", "1")
        } else {
            json.put("activity", "0")
        }
        LiveUbc.getInstance().reportCommonEvent("1395", LiveUbc.UBC_SHOW, "charge_icon", json, state)
        val json1 = JSONObject()
        // true makes fillExt rewrite activity from the charge switch as well.
        fillExt(state, json1, true)
        LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW, "charge_show", json1, state)
    }

    private fun startBuyTBean(state: LiveState) {
        // The cast holds only because subscribe calls this path for startBuy actions alone; any
        // other action would throw ClassCastException.
        val intent = (state.action as LiveAction.BuyTBeanAction.startBuy).intent
        initAndShow(state, intent)
    }

    private fun startBuyYYCoin(state: LiveState) {
        val intent = (state.action as LiveAction.BuyTBeanAction.startBuy).intent
        // This path builds no controller and leaves isEnough unchanged; when the extra is true the
        // pay action carries the not-enough message, otherwise null.
        val enough = intent.getBooleanExtra("t_bean_not_enough", false)
        store?.dispatch(LiveAction.YYPayAction.StartPay(if (enough) pageContext.resources.getString(R.string.sdk_tbn_get_yycoin_not_enough) else null))
    }

    // ================ LIFECYCLE FUNCTIONS:

    override fun dismissPanel() {
        super.dismissPanel()
        buyTBeanController?.dismissDialog()
        // Re-enables auto rotation, undoing the AutoRotateScreen(false) sent by showPanel and
        // onResume.
        store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(true))
    }

    /**
     * Adds charge_status, plus order_id when it is non-null and non-empty, then delegates to the
     * three-argument fillExt. Exceptions are swallowed, so the common fields are still added if
     * this step fails. Example: paySuccess passes 1 and its orderId.
     */
    fun fillExt(state: LiveState, ext: JSONObject, chargeState: Int, orderId: String?, isFillFirstCharge: Boolean) {
        try {
            ext.putOpt("charge_status", chargeState)
            if (orderId != null && orderId.isNotEmpty()) {
                ext.putOpt("order_id", orderId)
            }
        } catch (e : Exception) {
        }

        fillExt(state, ext, isFillFirstCharge)
    }

    override fun finish() {
        super.finish()
    }

    override fun hideNetRefreshView(rootView: View?) {
        (rootView as ViewGroup).removeView(nodataView)
    }

    override fun initPopupWindowAttr() {
        super.initPopupWindowAttr()
        // Resizes the popup when the soft keyboard opens, so the panel is not hidden behind it.
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        buyTBeanController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        buyTBeanController?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The controller gets the key first only while the popup is showing; if it does not
        // consume the key, the superclass handles it.
        if (popWindow.isShowing) {
            if (buyTBeanController?.onKeyDown(keyCode, event) == true) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        super.onKeyboardVisibilityChanged(isVisible)
        buyTBeanController?.onKeyboardVisibilityChanged(isVisible)
        // A keyboard appearing is treated as picking a free amount: clickFree clears the stored
        // item and reports charge_free.
        if (isVisible) {
            store?.dispatch(LiveAction.BuyTBeanAction.clickFree)
        }
    }

    fun onRespSuc(userInfoData: UserInfoData) {
        // Passes the guide count and first-recharge flag from the response to the store.
        store?.dispatch(RechargeAction.RechargeGuideConfig(userInfoData.guideCount, userInfoData.isFirstRecharge))
    }

    override fun onResume() {
        super.onResume()
        // Locks rotation again on resume only while the panel is visible.
        if (popWindow.isShowing) {
            store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(false))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        buyTBeanController?.onSaveInstanceState(outState)
    }

    fun onTbeanBuySuc(tBeanNum: String) {
        // Unparseable input falls back to -1 and only positive counts are dispatched: "60" gives
        // TbeanResult(60), while "0" or "abc" dispatch nothing.
        val tBeanNumInt = JavaTypesHelper.toInt(tBeanNum, -1)
        if (tBeanNumInt > 0) {
            store?.dispatch(RechargeAction.TbeanResult(tBeanNumInt))
        }
    }

    override fun setNetRefreshViewTopMargin(topMargin: Int) {
    }

    override fun setResultIntent(resultCode: Int, data: Intent?) {
    }

    override fun showNetRefreshView(rootView: View?, subText: String?) {
        // A view can have only one parent, and Android throws if an attached view is added again,
        // so it is detached first.
        if (nodataView.parent is ViewGroup) {
            (nodataView.parent as ViewGroup).removeView(nodataView)
        }
        // Only FrameLayout and RelativeLayout roots receive the view; for any other root it is
        // still configured below but stays detached.
        if (rootView is FrameLayout) {
            nodataView.addToParent(rootView)
        } else if (rootView is RelativeLayout) {
            nodataView.addToParent(rootView)
        }
        nodataView.reset()
        val mainText = context.getString(R.string.sdk_net_fail_tip_mobilebaidu)
        nodataView.setup(CommonEmptyView.ImgType.SERVER_ERROR, CommonEmptyView.StyleType.LIGHT)
        nodataView.setImageView(R.drawable.liveshow_recommend_more_error_no_network)
        nodataView.setTitle(mainText)
        nodataView.setRefreshButton(R.string.sdk_net_refresh_btn_text, View.OnClickListener {
            // With no network a toast is shown and the error view stays; otherwise the view is
            // hidden and detached, and the controller reloads.
            if (!BdNetTypeUtil.isNetWorkAvailable()) {
                BdUtilHelper.showToast(context, R.string.sdk_net_fail_tip)
                return@OnClickListener
            }
            nodataView.visibility = View.GONE
            if (nodataView.parent is ViewGroup) {
                (nodataView.parent as ViewGroup).removeView(nodataView)
            }
            buyTBeanController?.refresh()
        })
        nodataView.visibility = View.VISIBLE
    }

    override fun showPanel() {
        // panel is set only by initAndShow; when it is null, the superclass shows whatever content
        // was set earlier.
        if (panel != null) {
            setContentView(panel!!.getRootView())
        }
        super.showPanel()
        store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(false))
    }

    /**
     * Handles each action by its type, and only the first matching branch runs.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        // Unlike startBuy, this opens the panel directly and never checks isUseYYCoin.
        if (action is LiveAction.BuyTBeanAction.FirstChargeOperatePositionClick) {
            initAndShow(state, action.intent)
        } else if (action is LiveAction.BuyTBeanAction.startBuy) {
            hookStartBuyTBean(state)
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            // 收到直播关播消息 关闭充值页
            dismissPanel()
        } else if (action is RechargeAction.Result) {
            // recharge results are forwarded with a fixed request code
            buyTBeanController?.onActivityResult(99999999, action.resultCode, action.resultIntent)
        } else if (action is LiveAction.YYPayAction.YYPaySuccess) {
            // yy币充值成功action
            onTbeanBuySuc(action.currencyAmount.toString())
        } else if (action is LiveAction.BuyTBeanAction.clickItem) {
            // Saved so later events in the flow report this item's charge_id and td_num.
            lastChargeIndex = action.chargeId
            lastTdouNum = action.tdNum
            val json = JSONObject()
            // activity is "1" only when the item is a first charge and the charge switch is open;
            // fillExt is called with false so it keeps this value.
            if (action.isFirstCharge && state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            fillExt(state, json, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "charge_clk", json, state)
        } else if (action is LiveAction.BuyTBeanAction.clickFree) {
            // Choosing a free amount drops the earlier item, so later events leave out charge_id
            // and td_num.
            lastChargeIndex = 0
            lastTdouNum = ""
            val json = JSONObject()
            json.put("activity", "0")
            fillExt(state, json, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "charge_free", json, state)
        } else if (action is LiveAction.BuyTBeanAction.clickNotice) {
            val json = JSONObject()
            // Unlike clickItem, activity here comes only from the charge switch through fillExt.
            fillExt(state, json, true)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "notice", json, state)
        } else if (action is LiveAction.BuyTBeanAction.dialogShow) {
            // The same ext is sent twice, first as a close click and then as a wont_giveup show.
            val json = JSONObject()
            fillExt(state, json, true)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "close", json, state)
            LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW, "wont_giveup", json, state)
        } else if (action is LiveAction.BuyTBeanAction.dialogClickQuit) {
            val json = JSONObject()
            fillExt(state, json, true)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "quit", json, state)
        } else if (action is LiveAction.BuyTBeanAction.dialogClickContinue) {
            val json = JSONObject()
            fillExt(state, json, true)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "continue", json, state)
        } else if (action is LiveAction.BuyTBeanAction.dialogClickClose) {
            val json = JSONObject()
            fillExt(state, json, true)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "close", json, state)
        } else if (action is LiveAction.BuyTBeanAction.openWallet) {
            val json = JSONObject()
            if (action.isFirstCharge && state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            // success may be null; the four-argument fillExt turns anything but true into status
            // "0".
            fillExt(state, json, action.success, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "cashdesk_res", json, state)
        } else if (action is LiveAction.BuyTBeanAction.confirmPay) {
            val json = JSONObject()
            if (action.isFirstCharge && state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            fillExt(state, json, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "pay", json, state)
        } else if (action is LiveAction.BuyTBeanAction.paySuccess) {
            val json = JSONObject()
            // For these pay outcomes activity depends only on isFirstCharge and not on the charge
            // switch.
            if (action.isFirstCharge) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            // Sets charge_status to 1 and adds the order id.
            fillExt(state, json, 1, action.orderId, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "chargesucc", json, state)
        } else if (action is LiveAction.BuyTBeanAction.payResult) {
            val json = JSONObject()
            if (action.isFirstCharge) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            // Reports status "0" under the same chargesucc name that payDone reports with status
            // "1".
            fillExt(state, json, false, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "chargesucc", json, state)
        } else if (action is LiveAction.BuyTBeanAction.payDone) {
            val json = JSONObject()
            if (action.isFirstCharge) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            fillExt(state, json, true, false)
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "chargesucc", json, state)
            // The same ext, status "1" included, is reused for the done click.
            LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK, "done", json, state)
        } else if (action is LiveAction.BuyTBeanAction.showPayResultView) {
            val json = JSONObject()
            if (action.isFirstCharge) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            fillExt(state, json, false)
            // A show event, unlike the click events of the same name.
            LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW, "chargesucc", json, state)
        } else if (action is LiveAction.BuyTBeanAction.showPayResultView) {
            val json = JSONObject()
            if (action.isFirstCharge) {
                json.put("activity", "1")
            } else {
                json.put("activity", "0")
            }
            fillExt(state, json, false)
            LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW, "chargesucc", json, state)
        }
    }

    /**
     * Adds status "1" only for success == true (null and false both give "0"), then the common
     * fields.
     */
    fun fillExt(state: LiveState, ext: JSONObject, success: Boolean?, isFillFirstCharge: Boolean) {
        try {
            ext.putOpt("status", if (success == true) "1" else "0")
        } catch (e : Exception) {

        }
        fillExt(state, ext, isFillFirstCharge)
    }

    /**
     * Adds the fields shared by every event; any exception is swallowed, so the ext may hold only
     * the fields put before the failure.
     */
    fun fillExt(state: LiveState, ext: JSONObject, isFillFirstCharge: Boolean) {
        try {
            if (isEnough) {
                ext.putOpt("charge_mode", "1")
            } else {
                ext.putOpt("charge_mode", "2")
            }
            // Both stored fields are optional: 0 and empty mean no item was picked, or clickFree
            // cleared it.
            if (lastChargeIndex > 0) {
                ext.putOpt("charge_id", lastChargeIndex)
            }
            if (!TextUtils.isEmpty(lastTdouNum)) {
                ext.putOpt("td_num", lastTdouNum)
            }
            // When set, this overwrites any activity the caller already put: "1" only with a
            // non-null liveBean whose charge switch is open.
            if (isFillFirstCharge) {
                val liveBean = state.liveBean
                if (liveBean != null) {
                    if (liveBean.funcSwitchInfo?.isSwitchOpen("charge") == true) {
                        ext.put("activity", "1")
                    } else {
                        ext.put("activity", "0")
                    }
                } else {
                    ext.put("activity", "0")
                }
            }
            // Every event carries this fixed livesdk field.
            ext.putOpt("livesdk", "4.7.0")
        } catch (e: Exception) {
        }
    }
}
