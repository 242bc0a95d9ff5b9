/*
 * Shows a first-charge promotion banner as a priority pendant and drives it from the live store's
 * state. The component subscribes in onCreate and unsubscribes in onDestroy, and every state
 * change arrives in subscribe, which branches on the latest action. A logged-in click opens the
 * purchase page at once. A logged-out click is remembered and login is requested; the login
 * result, then a ResSuccess, then a permission query follow before the page opens. Negative or
 * failed permission answers, detach and recharge results detach the banner and refresh its pendant
 * slot.
 */
package com.baidu.live.tbeanmedia

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.tbeanmedia.charge.ChargeParams
import com.baidu.live.tbeanmedia.charge.action.FirstChargeAction
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.view.IPriorityPendant

class ActiveFristChargeComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Built lazily on first access; the listener reads store and isClicked when it fires, so it
     * sees their current values.
     */
    val view by lazy {
        ActiveFirstChargeBannerView(
                context,
                object : ActiveFirstChargeBannerView.OnBannerListener {
                    override fun onBannerClicked(imageUrl: String, data: IPriorityPendant) {
                        if (AccountManager.isLogin()) {
                            // The same arguments are built again in the permission-success branch,
                            // so both click paths open the same page with the "gift_first_charge"
                            // source.
                            val buyTBeanActivityConfig = BuyTBeanActivityConfig(
                                    context,
                                    0L,
                                    "",
                                    true,
                                    "gift_first_charge",
                                    false)
                            val buyTBeanAction =
                                    LiveAction.BuyTBeanAction.FirstChargeOperatePositionClick(
                                            buyTBeanActivityConfig.intent
                                    )
                            // store stays null until onCreate, so a click before then dispatches
                            // nothing.
                            store?.dispatch(buyTBeanAction)
                            // The click tracking action is sent only on this logged-in path; the
                            // login path sends none.
                            store?.dispatch(LiveAction.FristChargeUbcAction.FristChargeActiveClick)
                        } else {
                            // Remember the click so the charge page can open once login completes
                            isClicked = true
                            store?.dispatch(object : LiveAction.Login {})
                        }
                    }

                    override fun onClose(imageUrl: String, data: IPriorityPendant) {
                        // Refreshes the position the pendant itself reports, not the fixed
                        // constant used elsewhere.
                        close(data)
                    }

                    override fun onShow(imageUrl: String, data: IPriorityPendant) {
                        store?.dispatch(LiveAction.FristChargeUbcAction.FristChargeActiveShow)
                    }
                }
        )
    }

    companion object {
        /**
         * Every refresh in this class except close targets this SECOND slot.
         */
        val PRIORITY_PENDANT_FRIST_CHARGE_POSITION = IPriorityPendant.PendantPosition.SECOND
    }

    var store: Store<LiveState>? = null
    /**
     * Set by a logged-out click and cleared only by the permission result branches.
     */
    private var isClicked = false
    /**
     * Set when a login result follows such a click, and consumed by the next ResSuccess or a
     * permission success.
     */
    private var isLoginComback =false

    internal fun close(data: IPriorityPendant) {
        val pendantAction = LiveAction.PendantAction.PendantRefresh(
                data.getPosition()
        )
        store?.dispatch(pendantAction)
    }

    private fun showImage() {
        // Both checks must pass. A null store, bean or switch info makes the switch comparison
        // false, so nothing is shown.
        if (!TextUtils.isEmpty(store?.state?.liveBean?.liveFirstChargeData?.operateIconUrl) &&
                store?.state?.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true) {
            view.setData(store?.state?.liveBean?.liveFirstChargeData?.operateIconUrl)
            store?.dispatch(LiveAction.PendantAction.PendantRefresh(
            ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION))
        }
    }

    override fun createView(): View = view

    override fun onCreate() {
        // Must run before anything dispatches, because every dispatch is null-safe and silently
        // skipped without a store.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }


    override fun subscribe(state: LiveState) {
        // Binding the action here lets the permission branch smart-cast it and read result.
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                showImage()
                // Example: a logged-out click sets isClicked, then LoginAction.Result sets
                // isLoginComback, then the next ResSuccess clears it and queries permission for
                // the room. If the user is still logged out or the switch is closed, isClicked
                // stays set.
                if (isClicked && isLoginComback) {
                    isLoginComback = false
                    if (state.isLogin
                            && state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge") == true
                    ) {
                        store?.dispatch(
                                LiveAction.RequestAction(
                                        ChargeParams.QueryFirstChargePermissionParams(
                                                store?.state?.liveBean?.roomId
                                        )
                                )
                        )
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                view.detach()
                // Only this refresh passes true as the second argument; the others pass the
                // position alone.
                val pendantAction = LiveAction.PendantAction.PendantRefresh(
                        ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION,
                        true
                )
                store?.dispatch(pendantAction)
            }
            is RechargeAction.FirstChargeNotEnoughResult -> {
                view.detach()
                val pendantAction = LiveAction.PendantAction.PendantRefresh(
                        ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION
                )
                store?.dispatch(pendantAction)
            }
            is RechargeAction.FirstChargePaySucceedResult -> {
                view.detach()
                val pendantAction = LiveAction.PendantAction.PendantRefresh(
                        ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION
                )
                store?.dispatch(pendantAction)
            }
            is LiveAction.LoginAction.Result -> {
                if (isClicked) {
                    isLoginComback = true
                }
            }
            is FirstChargeAction.FirstChargePermissionResultSuccess -> {
                // Only exactly 1 counts as enabled; any other value, or a null result, takes the
                // else branch.
                if (action.result?.chargeEnable == 1) {
                    // The switch is written back so later showImage calls see the permission
                    // answer.
                    store?.state?.liveBean?.funcSwitchInfo?.replaceSwitchOpen("charge", true)
                    if (isClicked) {
                        // Clearing the flag before dispatching keeps a repeated success result
                        // from opening the page twice.
                        isClicked = false
                        val buyTBeanActivityConfig = BuyTBeanActivityConfig(
                                context,
                                0L,
                                "",
                                true,
                                "gift_first_charge",
                                false)
                        val buyTBeanAction =
                                LiveAction.BuyTBeanAction.FirstChargeOperatePositionClick(
                                        buyTBeanActivityConfig.intent
                                )
                        store?.dispatch(buyTBeanAction)
                    }
                } else {
                    if (isClicked) {
                        isClicked = false
                    }
                    store?.state?.liveBean?.funcSwitchInfo?.replaceSwitchOpen("charge",false)
                    view.detach()
                    val pendantAction = LiveAction.PendantAction.PendantRefresh(
                            ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION
                    )
                    store?.dispatch(pendantAction)
                }
                // A pending login flag is dropped whatever the permission answer was.
                if(isLoginComback){
                    isLoginComback = false
                }
            }
            is FirstChargeAction.FirstChargePermissionResultFail ->{
                // Closing the switch keeps showImage from showing the banner again until something
                // reopens it.
                isClicked = false
                store?.state?.liveBean?.funcSwitchInfo?.replaceSwitchOpen("charge",false)
                view.detach()
                val pendantAction = LiveAction.PendantAction.PendantRefresh(
                        ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION
                )
                store?.dispatch(pendantAction)
            }
        }
    }
}
