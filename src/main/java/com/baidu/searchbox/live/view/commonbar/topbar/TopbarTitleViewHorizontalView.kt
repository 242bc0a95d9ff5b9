/*
 * Back bar with a title and a playback tag, shown only when the screen state is HFull. render sets
 * the container's visibility on PlayerAction.Created, ResSuccess and Orientation. Only Created
 * also fills the title and tag, and Detach clears them. The back button is debounced and sends
 * NormalBack through liveStore.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.widget.LiveTagView

open class TopbarTitleViewHorizontalView : LinearLayout, ReduxView<LiveState> {

    @kotlin.jvm.JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private lateinit var container: View
    private lateinit var titleTv: TextView
    private lateinit var backButton: View
    private lateinit var liveshowPlaybackView: LiveTagView
    /**
     * While this is null, back clicks do nothing.
     */
    var liveStore: LiveStore? = null

    /**
     * Container visibility is left as it is; the next Created, ResSuccess or Orientation sets it
     * again.
     */
    private fun clearData() {
        titleTv.text = ""
        liveshowPlaybackView.visibility = View.GONE
    }

    private fun initView() {
        inflateLayout()
        container = findViewById(R.id.liveshow_title_back_ly)
        titleTv = findViewById(R.id.liveshow_title)
        liveshowPlaybackView = findViewById(R.id.playbackView)
        // The listener is attached right after inflateLayout, so a subclass layout must provide
        // backBtn and the other ids looked up here.
        backButton = findViewById(R.id.backBtn)

        backButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                liveStore?.dispatch(LiveAction.BackAction.NormalBack)
            }
        })
    }

    open fun inflateLayout(): View {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.liveshow_topbar_title_horizontal_container, this, true)

    }

    private fun setData(roomBean: LiveBean) {
        // A null title clears the text instead of keeping the old one.
        titleTv.text = roomBean.liveRoomDetailInfo?.title
    }

    private fun showPlaybackView(isShow: Boolean) {
        if (isShow) { // 回播界面
            liveshowPlaybackView.visibility = View.VISIBLE
            // The tag text comes from a string resource, not from the room data.
            val tags = context.getString(R.string.liveshow_live_playback)
            liveshowPlaybackView.setReplayInfo(tags)
        } else {
            liveshowPlaybackView.visibility = View.GONE
        }
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                // With a null liveBean, Created changes nothing, not even visibility; title and
                // tag are filled only here.
                state.liveBean?.let {
                    if (state.screen == Screen.HFull) {
                        container.visibility = VISIBLE
                    } else {
                        container.visibility = GONE
                    }
                    setData(it)
                    showPlaybackView(it.isPlaybackStatus)
                }

            }
            is LiveAction.CoreAction.ResSuccess -> {
                // As with Created, a null liveBean leaves visibility unchanged, while Orientation
                // below toggles it regardless.
                state.liveBean?.let {
                    if (state.screen == Screen.HFull) {
                        container.visibility = VISIBLE
                    } else {
                        container.visibility = GONE
                    }
                }

            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.Orientation -> {
                if (state.screen == Screen.HFull) {
                    container.visibility = VISIBLE
                } else {
                    container.visibility = GONE
                }
            }
        }
    }

}
