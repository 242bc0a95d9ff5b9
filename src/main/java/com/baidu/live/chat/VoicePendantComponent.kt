/*
 * Drives a pendant view that shows the current audio-chat speaker in a live room, fed by actions
 * received through the LiveState store subscription. Server results and audio-chat actions update
 * speechData, which showContent either displays or clears through reset. When the local user
 * connects, isSelf is set and a countdown may start for paid or free-duration chats. Clicks open
 * the chat or consult panel for viewers, or a mute/end dialog for the local speaker. Mute state is
 * shared with other components through the IAudioChatMute service, and nothing is dispatched until
 * onCreate has set store.
 */
package com.baidu.live.chat

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.chat.view.VoicePendantView
import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.IAudioChatMute
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.widget.iosbottomdialog.BottomItemInfo
import com.baidu.searchbox.live.widget.iosbottomdialog.IOSDialogFragment
import java.io.IOException
import org.json.JSONException

class VoicePendantComponent : UiComponent(), Subscription<LiveState> {

    companion object {
        private const val UBC_CLICK_HEAD = "head"
        private const val UBC_CLICK_MUTE = "mute"
        private const val UBC_CLICK_MUTE_CANCEL = "mute_cancel"
        private const val UBC_CLICK_CLOSE = "close"
    }

    /**
     * Set to true only by LiveAudioChatConnected and cleared by reset; it decides whether clicks
     * open the self-control dialog and whether remote mute updates are applied.
     */
    internal var isSelf = false
    /**
     * Mutated in place by mute changes; it is null after reset, so the mute dialog label and
     * IAudioChatMute then report not muted.
     */
    private var speechData: LiveSpeechData? = null

    /**
     * Null until onCreate, so every store?.dispatch before then is skipped.
     */
    var store: Store<LiveState>? = null
    private var timer: CountDownTimer? = null

    private val speechClickListener: VoicePendantView.SpeechViewClickListener by lazy {
        object : VoicePendantView.SpeechViewClickListener {
            override fun onAvatarClick() {
                if (!isSelf) {
                    val liveBean = store?.state?.liveBean
                    // Consult lives open the consult list panel instead of the audio chat panel.
                    if (liveBean != null && liveBean.isConsultLive) {
                        manager.getStore<LiveState>()?.dispatch(LiveAction.ConsultAction.OpenConsultListPanel)
                    } else {
                        manager.getStore<LiveState>()?.dispatch(LiveAction.BottomBarAction.AudioChatActionClicked)
                    }
                    ubcActionLog(UBC_CLICK_HEAD)
                    return
                }
                showDialog()
            }

            override fun onClose() {
                if (!isSelf) return
                showDialog()
            }

            override fun onNameClick() {
                if (!isSelf) return
                showDialog()
            }
        }
    }

    internal val view: VoicePendantView by lazy {
        VoicePendantView(context, speechClickListener)
    }

    private fun beginTiming() {
        val liveBean = store?.state?.liveBean
        // The pay-type source depends on the live type; the result is null if the service is
        // missing or returns nothing.
        val ref = (if (liveBean?.isConsultLive == true) {
            manager.getService(LivePayAudioChatPlugin.PayConsultChatService::class.java)?.getSelectPayType()
        } else {
            manager.getService(LivePayAudioChatPlugin.PayAudioChatService::class.java)?.getSelectPayType()
        })
        // Assigned before the null check, so the view also receives a null selection.
        view.livePayAudioChatItemBean = ref
        if (ref == null) return
        if (ref.isPay || ref.isFreeDuration) {
            // The time is read as minutes: "5" gives 5 * 60 * 1000 = 300000 ms, counted down in
            // 1000 ms ticks.
            val duration = NumberUtils.parseLong(ref.time, 0) * 60 * 1000
            timer = object : CountDownTimer(duration, 1000) {
                override fun onFinish() {
                    view.updateTime(0, ref)
                }

                override fun onTick(millisUntilFinished: Long) {
                    view.updateTime(millisUntilFinished, ref)
                }
            }
            timer?.start()
        } else {
            // Neither paid nor free-duration, so no timer is created.
            view.updateTimeStr()
        }
    }

    private fun muteAction(mute: Boolean) {
        if (!isSelf) return
        speechData?.let {
            // The field is written only on change, but the dispatches below always run, so a
            // repeated request is sent again.
            if (mute != it.isMute) {
                it.isMute = mute
            }

            manager.getStore<LiveState>()?.dispatch(LiveChatServiceAction.MuteStatusChangedAction(it.isMute))
            store?.let { store ->
                val roomId = store.state?.liveBean?.roomId ?: ""
                val isMute = it.isMute
                val mute = LiveAudioChatParams.AudioChatMute(roomId, isMute)
                store.dispatch(LiveAction.RequestAction(mute))
            }

            view.refreshContent(isSelf, it)
        }
    }

    /**
     * Clears the self flag and the data, hides the view, stops any countdown and asks the pendant
     * layout to refresh this position.
     */
    private fun reset() {
        isSelf = false
        speechData = null
        view.visibility = View.GONE
        timer?.cancel()
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition(), false))
    }

    private fun showContent(speechData: LiveSpeechData) {
        this@VoicePendantComponent.speechData = speechData

        // Only status 2 is displayed. Any other value goes to reset, which also drops the
        // speechData just stored.
        if (speechData.status != 2) {
            reset()
        } else {
            val isInAudioChat =
                manager.getService(LiveAudioChatService::class.java)?.isInAudioChat() ?: false
            // While in an audio chat, only the user's own chat is shown
            if (!isInAudioChat || isSelf) {
                // When filtered out, the view keeps its previous visibility, although speechData
                // has still been replaced.
                view.visibility = View.VISIBLE
                view.refreshContent(isSelf, speechData)
                store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition(), false))
            }
        }
    }

    /**
     * The mute label reflects the current state. The items are ordered end, then mute, so position
     * 0 is end.
     */
    internal fun showDialog() {
        val content = if (speechData?.isMute == true)
            context.resources.getString(R.string.liveshow_audio_chat_mute_switch_close_mute)
        else
            context.resources.getString(R.string.liveshow_audio_chat_mute_switch_open_mute)
        val infoEnd = BottomItemInfo(
            context.resources.getString(R.string.liveshow_audio_chat_end),
            context.resources.getColor(R.color.liveshow_alc86),
            "end"
        )
        val infoMute = BottomItemInfo(
            content,
            context.resources.getColor(R.color.liveshow_alc51),
            "mute"
        )
        val list = arrayListOf(infoEnd, infoMute)
        val dialog = IOSDialogFragment.newInstance(list, object :
            IOSDialogFragment.BottomDialogListener {
            override fun onIOSBottomDialogClick(position: Int) {
                // Maps the clicked index back to the item key.
                when (list[position].key) {
                    "info" -> {
                        speechData?.run {
                            manager.getStore<LiveState>()?.dispatch(LiveAction.BottomBarAction.AudioChatActionClicked)
                            ubcActionLog(UBC_CLICK_HEAD)
                        }
                    }
                    "mute" -> {
                        speechData?.let {
                            muteAction(!it.isMute)
                            // isMute is read after muteAction has flipped it for the local
                            // speaker, so true logs mute and false logs mute_cancel.
                            ubcActionLog(if (!it.isMute) UBC_CLICK_MUTE_CANCEL else UBC_CLICK_MUTE)
                        }
                    }
                    "end" -> {
                        manager.getStore<LiveState>()?.dispatch(
                            LiveAction.VoiceAction.LiveAudioChatClickStopChat(true)
                        )
                        ubcActionLog(UBC_CLICK_CLOSE)
                    }
                }
            }
        })
        // The context must be a FragmentActivity; otherwise the cast throws.
        dialog.show((context as FragmentActivity).supportFragmentManager, "bottom_dialog")
    }

    internal fun ubcActionLog(type: String) {
        store?.dispatch(AudioChatUbcAction.AudioChatPendantClick(type))
    }

    /**
     * The show event is logged only while status-2 data is retained.
     */
    private fun ubcShowLog() {
        if (speechData?.status == 2) {
            store?.dispatch(AudioChatUbcAction.AudioChatPendantShow)
        }
    }

    override fun createView(): View {
        return view
    }

    override fun injectService() {
        super.injectService()
        // Lets other components query the mute state; it returns false while speechData is null.
        manager.registerServices(IAudioChatMute::class.java, object : IAudioChatMute {
            override fun isMute(): Boolean {
                return speechData?.isMute == true
            }
        })
    }

    override fun onCreate() {
        // subscribe() receives every later state change from here until onDestroy unsubscribes.
        store = manager.getStore()
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the view after destroy.
        timer?.cancel()
        store?.unsubscribe(this)
    }

    /**
     * Actions not listed here are ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveSpeechData = state.liveBean?.liveSpeechData
                if (liveSpeechData == null) {
                    reset()
                } else {
                    showContent(liveSpeechData)
                }
            }

            is LiveAction.CoreAction.Detach -> {
                reset()
            }

            is LiveAction.VoiceAction.AudioChatData -> {
                showContent(action.speechData)
                ubcShowLog()
            }

            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                // Without login info, the connection is ignored entirely.
                val user = state.liveBean?.loginUserInfo ?: return
                // Set before showContent so that the in-audio-chat filter lets the user's own
                // record through.
                isSelf = true
                showContent(LiveSpeechData().apply {
                    status = 2
                    connectUserId = user.uid
                    nickName = user.nickname
                    avatar = user.portraitInfo?.image33
                })

                ubcShowLog()
                // The countdown starts after the pendant has been shown.
                beginTiming()
            }

            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                reset()
            }

            is LiveAction.VoiceAction.AudioChatMuteData -> {
                // Only viewers apply remote mute updates, and only for the user currently shown;
                // the local speaker's state comes from muteAction.
                if (!isSelf) {
                    if (TextUtils.equals(action.uid, speechData?.connectUserId)) {
                        speechData?.let {
                            it.isMute = action.isMute
                            view.refreshContent(isSelf, it)
                        }
                    }
                }
            }

            is LiveAction.VoiceAction.LiveAudioChatMuteAction -> {
                // External mute requests take the same path as the dialog and are ignored unless
                // isSelf.
                muteAction(action.mute)
            }
        }
    }
}
