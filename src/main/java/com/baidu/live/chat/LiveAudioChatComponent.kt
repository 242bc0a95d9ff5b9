/*
 * Hosts the audio chat render view supplied by ILiveAudioChatRenderService, reacting to the action
 * carried in each LiveState it receives as a store subscriber. It subscribes in onCreate and
 * unsubscribes in onDestroy. The service is fetched when the player is created. The render view is
 * then moved into this component's container on connection or when remote video is ready, and the
 * container is cleared on disconnect or detach.
 */
package com.baidu.live.chat

import android.view.View
import android.view.ViewGroup

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.view.LiveAudioChatRenderView
import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.ILiveAudioChatRenderService

import java.io.IOException

import org.json.JSONException

open class LiveAudioChatComponent : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    var chatRender: ILiveAudioChatRenderService? = null

    override fun onCreate() {
        // store stays null if the manager has none, and every later call on it is skipped by the
        // safe calls.
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_audio_chat_render
    }

    override fun createView(): View {
        return view
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when(state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
            }
            is LiveAction.PlayerAction.Created -> {
                // Until this action arrives chatRender is null, so the connected cases below add
                // nothing to the container.
                chatRender = manager.getService(ILiveAudioChatRenderService::class.java)
            }
            is LiveAction.CoreAction.Detach -> {
                view.removeAllViews()
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                view.removeAllViews()
                view.visibility = View.VISIBLE
                // A View can have only one parent, so the render view is detached from any
                // previous container first; otherwise addView throws.
                if (chatRender?.getRenderView()?.parent != null) {
                    (chatRender?.getRenderView()?.parent as ViewGroup).removeView(chatRender?.getRenderView())
                }

                if (chatRender?.getRenderView() != null) {
                    val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    view.addView(chatRender?.getRenderView(), params)
                }
            }
            is LiveAction.VoiceAction.LiveChatRemoteVideoViewReady -> {
                view.removeAllViews()
                view.visibility = View.VISIBLE
                if (chatRender?.getRenderView()?.parent != null) {
                    (chatRender?.getRenderView()?.parent as ViewGroup).removeView(chatRender?.getRenderView())
                }

                if (chatRender?.getRenderView() != null) {
                    val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    view.addView(chatRender?.getRenderView(), params)
                }
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                view.removeAllViews()
                if (chatRender?.getRenderView() != null
                        && chatRender?.getRenderView()?.parent == view) {
                    view.removeView(chatRender?.getRenderView())
                    view.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Built the first time createView or a state callback touches it, and the same instance is
     * reused afterwards.
     */
    private val view by lazy { LiveAudioChatRenderView(context) }
}
