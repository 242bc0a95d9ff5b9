/*
 * Handles back requests in the live room, coming either from the back key or from BackAction
 * states dispatched through the shared store. The plugin subscribes to the store in onCreate and
 * unsubscribes in onDestroy. needFinish runs a fixed chain of checks. The first check that applies
 * performs its own side effect, such as leaving full screen, dispatching a dialog or guide action,
 * or switching to a floating window, and that ends the chain. The activity is finished only when
 * no check applies, while NormalBack and ForceBack skip most of that chain.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.KeyEvent

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.IConsultList
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.isFullMode
import com.baidu.searchbox.live.sdk.player.setFullMode
import com.baidu.searchbox.live.service.ExitFollowGuideService
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.service.IExitGuideService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.requestPortrait
import com.baidu.searchbox.live.utils.StatusBarUtils

import java.io.IOException

import org.json.JSONException

class BackPlugin: AbsPlugin(), Subscription<LiveState> {

    /**
     * Null until onCreate runs; every dispatch goes through ?., so calls made before then dispatch
     * nothing.
     */
    var store: Store<LiveState>? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }


    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * 是否正在连麦中
     */
    private fun isInAudioChat():Boolean{
        val liveAudioChatService = manager.getService(LiveAudioChatService::class.java)
        when {
            liveAudioChatService?.isInAudioChat == true -> {
                // Being in a voice chat always consumes the back press, and the stop action
                // carries exitLiveRoom = true.
                store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat(exitLiveRoom = true))
                return true
            }
            liveAudioChatService?.isWaitAudioChat==true -> {
                // While waiting in the queue, the quit action is dispatched in both branches, but
                // only a paid wait returns true; an unpaid wait falls to return false, so
                // needFinish moves on to its next check.
                if (liveAudioChatService.isPayAudioChat) {
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatQuitQueueByQuitRoom(true))
                    return true
                } else {
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatQuitQueueByQuitRoom(true))
                }
            }
        }
        return false
    }

    /**
     * 是否等待回答
     */
    private fun hasWaitAnswerOrIsAnswering():Boolean{
        val liveConsultListService = manager.getService(IConsultList::class.java)
        // Either an ongoing answer or a pending one is enough to show the exit tip dialog and hold
        // the back press.
        return if (liveConsultListService?.hasAnswering()==true||liveConsultListService?.hasWaitAnswer()==true){
            store?.dispatch(ConsultAction.ShowExitTipDialog(true))
            true
        }else{
            false
        }
    }


    /**
     * 是否需要弹退出浮层
     */
    private fun isNeedShowExitGuide():Boolean{
        val source = store?.state?.intent?.source
        val liveBean = store?.state?.liveBean
        if (liveBean!=null){
            val liveExitGuideService = manager.getService(IExitGuideService::class.java)
            // Every condition must hold: switch info present, network connected, the "exit_guided"
            // switch open, an entry source other than "index" (a null source counts as different),
            // and the service agreeing to show the guide for this store.
            if (liveBean.funcSwitchInfo!=null&& NetWorkUtils.isNetworkConnected() && liveBean.funcSwitchInfo.isSwitchOpen(
                    "exit_guided") && !TextUtils.equals(source,"index")&&liveExitGuideService?.needShowGuide(store)==true){
                store?.dispatch(LiveAction.ExitGuideAction.ShowExitGuide(liveBean))
                return true
            }
        }
        return false
    }

    /**
     * 是否需要弹退出关注浮层
     */
    private fun isNeedShowExitFollowGuide():Boolean{
        val liveBean = store?.state?.liveBean
        if (liveBean!=null){
            val currentTime = System.currentTimeMillis()
            val enterTime = liveBean.enterTime
            val delta = currentTime - enterTime //format in millisecond
            val exitFollowGuideService = manager.getService(ExitFollowGuideService::class.java)
            // With no configured minStayTime the wait is 60 seconds, since 60 * 1000 = 60000 ms; a
            // user who entered 45000 ms ago is therefore not shown the follow guide.
            val minWaitTime = liveBean.liveFollowGuide?.minStayTime ?: 60
            // Requires a login, a stay longer than the minimum, no existing follow, today's
            // allowance still open and a connected network; a null service fails both service
            // checks.
            if (AccountManager.isLogin()&&delta>minWaitTime*1000&&exitFollowGuideService?.hasFollowed()==false&&exitFollowGuideService?.canShowToday()==true&& NetWorkUtils.isNetworkConnected()){
                store?.dispatch(LiveAction.FollowAction.ShowExitFollowGuide(liveBean))
                return true
            }
        }
        return false
    }

    /**
     * 全屏到半屏的切换
     */
    private fun switchToHalf():Boolean{
        //竖屏全屏
        val livePlayerService = manager.getService(LivePlayerService::class.java)
        val player = livePlayerService?.player
        if (player!=null&&player.isFullMode()){
            player.setFullMode(false)
            (context as? Activity)?.run {
                requestPortrait()
                StatusBarUtils.setStatusBarVisible(this, true)
            }
            store?.dispatch(LiveAction.PlayerAction.ToNormal)
            return true
        }
        return false
    }

    /**
     * 小窗播放切换
     */
    private fun switchToFloating():Boolean {
        val floatingPlayService = manager.getService(FloatingPlayService::class.java)
        // Without the service, or when switching is not allowed, this check falls through;
        // otherwise the floating request's own result decides whether the press counts as handled.
        return if (floatingPlayService != null && floatingPlayService.canSwitchFloatingMode()) {
            floatingPlayService.requestPermissionOrTryToFloating()
        } else {
            false
        }
    }

    /**
     * 整体上是否需要finish
     */
    private fun needFinish():Boolean{
        // Because of the else-if chain, at most one check's side effect runs per press, and later
        // checks are not evaluated once one returns true; after leaving full screen, portrait
        // orientation is dispatched as well.
        return if (switchToHalf()){
            store?.dispatch(LiveAction.Orientation(Configuration.ORIENTATION_PORTRAIT))
            false
        }else if (isInAudioChat()){
            false
        }else if (hasWaitAnswerOrIsAnswering()){
            false
        }else if (isNeedShowExitGuide()){
            false
        }else if (switchToFloating()){
            false
        }else if (isNeedShowExitFollowGuide()){
            false
        }else{
            true
        }
    }



    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.BackAction){
            // Close runs the whole exit chain, NormalBack handles only the horizontal full screen
            // case, and ForceBack finishes at once; other BackAction subtypes do nothing.
            when (state.action) {
                is LiveAction.BackAction.Close -> {
                    if (needFinish()){
                        (context as? Activity)?.finish()
                    }
                }
                is LiveAction.BackAction.NormalBack -> {
                    // From any screen other than HFull, NormalBack finishes straight away without
                    // the exit checks.
                    if (state.screen==Screen.HFull){
                        switchToHalf()
                        store?.dispatch(LiveAction.Orientation(Configuration.ORIENTATION_PORTRAIT))
                    }else{
                        (context as? Activity)?.finish()
                    }
                }
                is LiveAction.BackAction.ForceBack -> {
                    (context as? Activity)?.finish()
                }
                else -> {}
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Because of &&, needFinish and its side effects run only for the back key; true reports
        // the key as handled when a check consumed it, and false is returned when finishing is
        // allowed.
        return KeyEvent.KEYCODE_BACK == keyCode && !needFinish()
    }
}
