/*
 * Horizontal top bar for the consult screen that shows its back container only in horizontal full
 * screen. Player creation and a successful live-data response show the container in HFull and hide
 * it otherwise, but only once a liveBean exists. Orientation changes apply the same rule without
 * that check, and detach clears the title and playback tag. The back button dispatches NormalBack
 * into the optional liveStore.
 */
package com.baidu.searchbox.live.consult.component.view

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

/**
 * 问答业务最上方的topbar
 */
open class ConsultTopbarTitleViewHorizontalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {


    private lateinit var container: View
    private lateinit var titleTv: TextView
    private lateinit var liveshowPlaybackView: LiveTagView
    private lateinit var backButton: View
    /**
     * Assigned from outside; while it is null, back taps do nothing.
     */
    var liveStore: LiveStore? = null

    init {
        initView()
    }

    private fun clearData() {
        titleTv.text = ""
        liveshowPlaybackView.visibility = View.GONE
    }

    private fun initView() {
        // inflateLayout runs first so the lookups below find its children. A layout that lacks any
        // of these ids fails during construction.
        inflateLayout()
        container = findViewById(R.id.liveshow_title_back_ly)
        titleTv = findViewById<TextView>(R.id.liveshow_title)
        liveshowPlaybackView = findViewById<LiveTagView>(R.id.playbackView)
        backButton = findViewById(R.id.backBtn)
        backButton.setOnClickListener {
            // Taps that FastClickHelper flags as fast are ignored, so they dispatch no back
            // action.
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            liveStore?.dispatch(LiveAction.BackAction.NormalBack)
        }
    }

    private fun setData(roomBean: LiveBean) {
        // If the room detail is missing, the title is null, and the text is emptied.
        val title = roomBean.liveRoomDetailInfo?.title
        titleTv.text = title
    }

    private fun showPlaybackView(isShow: Boolean) {
        if (isShow) {
            liveshowPlaybackView.visibility = View.VISIBLE
            // The replay tag text comes from a string resource, not from the bean.
            val string = context.getString(R.string.liveshow_live_playback)
            liveshowPlaybackView.setReplayInfo(string)
        } else {
            liveshowPlaybackView.visibility = View.GONE
        }
    }

    /**
     * Open so a subclass can supply another layout. Because init calls it, an override runs before
     * the subclass's own properties are initialised. The replacement layout must still contain the
     * four ids that initView looks up.
     */
    open fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_title_horizontal_container, this, true)
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {//播放器创建
                if (state.liveBean != null) {
                    if (state.screen == Screen.HFull) {
                        container.visibility = View.VISIBLE
                        // In full screen the title and playback tag are hidden while the container
                        // shows, so only the container's other children remain visible.
                        titleTv.visibility = View.GONE
                        liveshowPlaybackView.visibility = View.GONE
                    } else {
                        container.visibility = View.GONE
                    }
                }
            }
            is LiveAction.CoreAction.ResSuccess -> {//直播数据请求成功
                if (state.liveBean != null) {
                    if (state.screen == Screen.HFull) {
                        container.visibility = View.VISIBLE
                        titleTv.visibility = View.GONE
                        liveshowPlaybackView.visibility = View.GONE
                    } else {
                        container.visibility = View.GONE
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {//分离时清空标题并隐藏回放标签
                clearData()
            }
            is LiveAction.Orientation -> {//横竖屏切换
                // Unlike the two cases above, this applies even when state.liveBean is null.
                if (state.screen == Screen.HFull) {
                    container.visibility = View.VISIBLE
                    titleTv.visibility = View.GONE
                    liveshowPlaybackView.visibility = View.GONE
                } else {
                    container.visibility = View.GONE
                }
            }
        }
    }
}
