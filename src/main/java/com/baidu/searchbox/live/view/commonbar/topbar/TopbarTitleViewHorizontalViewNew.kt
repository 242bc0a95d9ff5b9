/*
 * Shows the horizontal top bar's back button, scrolling room title and playback tag, driven by
 * LiveState updates passed to render. The bar container is visible only while the screen is
 * Screen.HFull. PlayerAction.Created fills in the title and playback tag, ResSuccess and
 * Orientation only re-check visibility, and Detach clears the content. View references are bound
 * once in the constructor, and back taps are sent as BackAction.NormalBack to liveStore, which the
 * owner must assign for the button to do anything.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.view.MarqueeView
import com.baidu.searchbox.live.widget.LiveTagView

open class TopbarTitleViewHorizontalViewNew @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    private lateinit var container: View
    private lateinit var backButton: View
    private lateinit var titleTv: MarqueeView
    private lateinit var liveshowPlaybackView: LiveTagView
    /**
     * Set by the owner after construction; while it is null, back taps are dropped without effect.
     */
    var liveStore: LiveStore? = null

    /**
     * inflateLayout is open and runs here during construction, so an override executes before the
     * subclass's own properties are initialized.
     */
    init {
        initView()
    }

    override fun render(state: LiveState) {
        // Every branch decides container visibility from state.screen alone; actions not listed
        // leave the view untouched.
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                // Skipped entirely when liveBean is null, so the previous title, tag and
                // visibility stay as they were.
                state.liveBean?.run {
                    if (state.screen == Screen.HFull) {
                        container.visibility = View.VISIBLE
                    } else {
                        container.visibility = View.GONE
                    }
                    setData(this)
                    showPlaybackView(this.isPlaybackStatus())
                }
            }
            is LiveAction.CoreAction.ResSuccess -> {
                state.liveBean?.apply {
                    if (state.screen == Screen.HFull) {
                        container.visibility = View.VISIBLE
                    } else {
                        container.visibility = View.GONE
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.Orientation -> {
                // Unlike the Created and ResSuccess branches, this one runs even when liveBean is
                // null.
                if (state.screen == Screen.HFull) {
                    container.visibility = View.VISIBLE
                } else {
                    container.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    private fun initView() {
        inflateLayout()
        // These lookups expect the inflated layout to contain all four ids.
        container = findViewById(R.id.liveshow_title_back_ly)
        titleTv = findViewById(R.id.liveshow_title)
        liveshowPlaybackView = findViewById(R.id.playbackView)
        backButton = findViewById(R.id.backBtn)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Repeated taps inside FastClickHelper's window are ignored, so a quick double tap
                // dispatches only one back action.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                liveStore?.dispatch(LiveAction.BackAction.NormalBack)
            }
        })
    }

    private fun setData(roomBean: LiveBean) {
        // The title is assigned even when the detail info is null, which leaves the text empty.
        titleTv.text = roomBean.liveRoomDetailInfo?.title
        if (roomBean.liveRoomDetailInfo != null && roomBean.liveRoomDetailInfo?.layout_whitelist_param != null) {
            // Marquee settings apply only when roll_enable is true; otherwise the title stays
            // static, and a marquee already running is not stopped here.
            val param = if (roomBean.liveRoomDetailInfo?.layout_whitelist_param!!.roll_enable) {
                roomBean.liveRoomDetailInfo?.layout_whitelist_param
            } else {
                null
            }
            // roll_interval becomes the delay between cycles and start_roll the delay before the
            // first scroll.
            param?.let {
                titleTv.setMarqueeCycleDelay(it.roll_interval)
                titleTv.setMarqueeStartDelay(it.start_roll)
                titleTv.startMarquee()
            }
        }
    }

    private fun clearData() {
        // Resets the title, stops scrolling and hides the playback tag; container visibility is
        // left for the next action to decide.
        titleTv.text = ""
        titleTv.stopMarquee()
        liveshowPlaybackView.visibility = GONE
    }

    open fun inflateLayout(): View {
        // With attachToRoot set to true, the inflated views are added to this layout, and the
        // returned view is this layout itself.
        val temp = LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_title_horizontal_container_new, this, true)
        return temp
    }

    private fun showPlaybackView(isShow: Boolean) {
        if (isShow) {
            liveshowPlaybackView.visibility = View.VISIBLE
            // The tag text is set again every time the tag is shown.
            liveshowPlaybackView.setReplayInfo(context.getString(R.string.liveshow_live_playback))
        } else {
            liveshowPlaybackView.visibility = View.GONE
        }
    }


    /**
     * Forwarded to the marquee so the owner can halt and restart scrolling along with its own
     * lifecycle.
     */
    fun pause() {
        titleTv.pause()
    }

    fun resume() {
        titleTv.resume()
    }


}
