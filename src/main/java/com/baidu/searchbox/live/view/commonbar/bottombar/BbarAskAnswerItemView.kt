/*
 * Bottom-bar ask-and-answer entry whose visibility follows imSwitch, a three-state switch driven
 * by render. On a successful room load it resets to INIT and dispatches open or close from
 * liveBean. IM service messages can then force OPEN or CLOSE and request a refresh, and portraits
 * from count messages can trigger a guide bubble above the more bar, shown once per day as
 * recorded in shared preferences. Detach resets the switch, so the next room starts from liveBean
 * flags again.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.text.TextUtils

import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.widget.LiveBubbleManager

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONObject

class BbarAskAnswerItemView(context: Context) : BaseCloudIconBbarItemView(context) {

    companion object {
        /**
         * Preference key holding the day of month on which the guide above the more bar was last
         * shown.
         */
        private const val KEY_LAST_DAY_SHOW_ASK_GUIDE = "last_day_show_ask_above_more_guide"
    }

    /**
     * INIT means no IM switch message has been applied since the last load or detach, so needShow
     * falls back to liveBean; OPEN and CLOSE come from IM status 1 and 0 and override it.
     */
    private var imSwitch: AskSwitch = AskSwitch.INIT
    private var enterTime: Long = 0

    sealed class AskSwitch {
        object INIT : AskSwitch()

        /**
         * 打开提问功能
         */
        object OPEN : AskSwitch()

        /**
         * 关闭提问功能
         */
        object CLOSE : AskSwitch()
    }

    override fun getClickEvent() {
        getLiveStore()?.dispatch(LiveAction.LiveAskAnswerPageAction.BarClicked)
        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.AskAnswerBarClick)
    }

    override fun getViewTitle(): String {
        return "提问"
    }

    override fun getCloudIconCode(): String? {
        return LiveCloudIconConfig.CLOUDICON_ASK
    }

    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_bottombar_ask_answer_new
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    /**
     * A non-empty priority map decides the result: its PRIORITY_ASK entry, or 0 if that key is
     * absent. Only a null or empty map yields 50. For example, {PRIORITY_GIFT=10} gives 0, not 50.
     */
    override fun getPriority(): Long {
        val bottomBarPriority = getLiveStore()?.state?.liveBean?.bottomBarPriority
        if (bottomBarPriority != null && !bottomBarPriority.isEmpty()) {
            return bottomBarPriority["PRIORITY_ASK"] ?: 0L
        }
        return 50L
    }

    override fun needShow(state: LiveState): Boolean {
        // In INIT both the service flag and the in-live flag must be true; OPEN shows the item
        // whatever liveBean says, and CLOSE always hides it.
        when (imSwitch) {
            AskSwitch.INIT -> {
                if (state.liveBean?.isAskAnswerServiceOpen() != true || state.liveBean?.isInLive() != true) {
                    return false
                }
            }
            AskSwitch.OPEN -> {}
            AskSwitch.CLOSE -> {
                return false
            }
        }
        return true
    }

    /**
     * 标记当天已经显示了ask引导气泡
     */
    private fun markHasShowThisDay() {
        // Only the day of month is stored, and hasShowGuideOnMore compares against this number
        // alone.
        val now = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_ASK_GUIDE, now)
    }

    override fun render(state: LiveState) {
        super.render(state)
        val action = state.action
        when (action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Each successful load clears any IM override, so needShow reads liveBean again
                // until a switch message arrives.
                enterTime = System.currentTimeMillis()
                imSwitch = AskSwitch.INIT
                state.liveBean?.also {
                    if (it.isAskAnswerServiceOpen()) {
                        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.AskAnswerBarShow)
                        getLiveStore()?.dispatch(LiveAction.LiveAskAnswerPageAction.OpenAskAnswer)
                    } else {
                        getLiveStore()?.dispatch(LiveAction.LiveAskAnswerPageAction.CloseAskAnswer)
                    }
                }
            }
            is LiveAction.IMAction.IMPushServer -> {
                val liveBean = state.liveBean
                // Nothing in the push is processed while liveBean reports the service closed, so
                // switch messages cannot reopen it here.
                if (liveBean == null || !liveBean.isAskAnswerServiceOpen()) return
                // Pushes tagged FetchFirstMessage are skipped entirely, including both switch and
                // count messages.
                if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                    return
                }
                val switchList = action.data?.filter {
                    isAskAnswerSwitchMsg(it)
                }
                val numList = action.data?.filter {
                    isAskAnswerNumMsg(it)
                }
                // Switch messages are applied in order, so when several arrive in one push, the
                // last one with status 0 or 1 sets imSwitch.
                switchList?.forEach {
                    if (!it.data?.taskServiceInfo.isNullOrEmpty()) {
                        try {
                            val jsonObj = JSONObject(it.data?.taskServiceInfo)
                            // optInt yields 0 when status is missing or not numeric, and that is
                            // handled as a close; any other value leaves imSwitch unchanged but
                            // still refreshes.
                            val status = jsonObj.optInt("status")
                            if (status == 1) {
                                imSwitch = AskSwitch.OPEN
                                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.AskAnswerBarShow)
                                getLiveStore()?.dispatch(LiveAction.LiveAskAnswerPageAction.OpenAskAnswer)
                            } else if (status == 0) {
                                imSwitch = AskSwitch.CLOSE
                                getLiveStore()?.dispatch(LiveAction.LiveAskAnswerPageAction.CloseAskAnswer)
                            }
                            // Reached only if the JSON parsed; a malformed payload is caught below
                            // and causes no refresh.
                            notifyRefresh()
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                if (!ListUtils.isEmpty(numList)) {
                    val headList = ArrayList<String>()
                    numList?.forEach {
                        // Cleared for each message, so after the loop headList holds only the
                        // portraits of the last count message, and it is empty if that message has
                        // no usable user_list.
                        headList.clear()
                        if (!it.data?.taskServiceInfo.isNullOrEmpty()) {
                            try {
                                val jsonObj = JSONObject(it.data?.taskServiceInfo)
                                val userArray = jsonObj.optJSONArray("user_list")
                                userArray?.let {
                                    val len = userArray.length()
                                    for (i in 0 until len) {
                                        val userObj = userArray.optJSONObject(i)
                                        userObj?.let {
                                            val heandUrl = it.optString("portrait")
                                            if (!TextUtils.isEmpty(heandUrl)) {
                                                headList.add(heandUrl)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                if (LiveSdkRuntime.isDebug()) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // The guide needs portraits, the guide flag, isShowInMore() true, no display
                    // yet on today's day of month, and more than askGuideShowTime seconds since
                    // liveBean.enterTime; for example, a value of 30 gives a 30000 ms threshold.
                    if (!ListUtils.isEmpty(headList) &&
                        liveBean.isAskGuideOpen() &&
                        isShowInMore() &&
                        !hasShowGuideOnMore() &&
                        System.currentTimeMillis() - liveBean.enterTime > liveBean.askGuideShowTime * 1000
                    ) {
                        // Marked before dispatch, so later pushes on the same day do not show the
                        // guide again.
                        markHasShowThisDay()
                        getLiveStore()?.dispatch(LiveAction.QueryAskAction.ShowAskGuideAboveMore(headList, getMoreBarView()))
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Dropping the override on detach keeps one room's IM switch from carrying into
                // the next.
                imSwitch = AskSwitch.INIT
            }
            is ConsultAction.ShowQuestionTipBubble -> {
                val text = action.text
                val showDuration = action.showDuration
                LiveBubbleManager.getInstance().showBubble(this, text)
                // The bubble is anchored to this view and dismissed through the manager after
                // showDuration milliseconds.
                postDelayed({
                    LiveBubbleManager.getInstance().dismissBubble()
                }, showDuration)
            }
        }
    }

    /**
     * 判断当天是否已经显示了更多面板上提问的气泡
     */
    private fun hasShowGuideOnMore(): Boolean {
        val pre =
            LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_LAST_DAY_SHOW_ASK_GUIDE, 0)
        val now = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Missing preferences count as not shown; the stored default of 0 never matches a real day
        // of month, which runs from 1 to 31.
        return pre != null && now == pre
    }

    /**
     * 是否是提问开关信息
     */
    private fun isAskAnswerSwitchMsg(liveMessageBean: LiveMessageBean): Boolean {
        // Switch messages are type 107 with serviceType 425; a null data field yields false.
        if (TextUtils.equals(
                107.toString(),
                liveMessageBean.type
            )
        ) {
            val serviceSignal = liveMessageBean.data
            if (serviceSignal?.serviceType == 425) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否是答题 顶部信息
     */
    private fun isAskAnswerNumMsg(liveMessageBean: LiveMessageBean): Boolean {
        // Count messages share type 107 but carry serviceType 423.
        if (TextUtils.equals(
                107.toString(),
                liveMessageBean.type
            )
        ) {
            val serviceSignal = liveMessageBean.data
            if (serviceSignal?.serviceType == 423) {
                return true
            }
        }
        return false
    }

    override fun getIconIdForMore(): Int {
        // Only an explicit true selects the night icon; false or null uses the day icon.
        return if (LiveSdkRuntime.getLiveContext().isNightMode == true) {
            R.drawable.liveshow_bottom_more_ask_night
        } else {
            R.drawable.liveshow_bottom_more_ask
        }
    }
}
