/*
 * Renders the room info strip of the top bar from LiveState: the room title, a compilation entry,
 * and a playback marker. render sends ResSuccess and Orientation actions through
 * changeVisibleState, which hides the strip in HFull and otherwise rebuilds it with updateRes. The
 * title and compilation texts are cut to lengths that depend on screen density and room flags.
 * setLiveTitle sets the titleCanClick flag, and the title click listener checks it before
 * dispatching. Detach empties the texts and hides both entries.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUbc

/**
 * 直播讯息
 */
open class TopbarSubLiveInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    var liveStore: LiveStore? = null
    private lateinit var liveCollectionTv: TextView
    private lateinit var liveRoomTitleTv: TextView
    private lateinit var titleArrow: View
    private lateinit var containerView: View
    private lateinit var liveRoomTitleLy: View
    private lateinit var liveCollectionLy: View
    private lateinit var liveshowPlayback: View

    /** 标题能否被点击 */
    private var titleCanClick = true

    /**
     * The result is ignored, because initViews looks views up on this view. The container is found
     * by the rootView id.
     */
    open fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_liveinfo_item_layout, this, true)
    }

    /**
     * Kotlin runs initializers in the order they are declared. This block must stay above
     * titleTextColors, which reads liveRoomTitleTv. If that property were declared first, it would
     * read an uninitialized lateinit and throw.
     */
    init {
        initViews()
        initClickListener()
    }

    /** 标题默认文字颜色 */
    private val titleTextColors = liveRoomTitleTv.textColors

    private fun initClickListener() {
        liveRoomTitleLy.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                // When the title has no description link, or the description is closed,
                // setLiveTitle clears this flag, so taps do nothing.
                if (titleCanClick) {
                    liveStore?.dispatch(LiveAction.TopbarLiveInfoAction.TitleClicked(true))
                    liveStore?.dispatch(LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleClick)
                }
            }
        })
        liveCollectionLy.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                // The click is reported with the store's current liveBean, before the clicked
                // action is dispatched.
                LiveUbc.getInstance().reportCollectionEntry("click", liveStore?.state?.liveBean)
                liveStore?.dispatch(LiveAction.TopbarLiveInfoAction.CollectionsClicked(true))
            }
        })
    }

    private fun initViews() {
        inflateLayout()
        containerView = findViewById(R.id.rootView)
        liveRoomTitleTv = findViewById(R.id.liveTitleTv)
        liveCollectionTv = findViewById(R.id.liveCollectionTv)
        liveRoomTitleLy = findViewById(R.id.liveRoomTitleLy)
        liveCollectionLy = findViewById(R.id.liveCollectionLy)
        liveshowPlayback = findViewById(R.id.palybackView)
        titleArrow = findViewById(R.id.titleArrow)
        // When getRealScreenOrientation returns ORIENTATION_LANDSCAPE at construction, the info bar
        // starts hidden until a ResSuccess or Orientation action runs changeVisibleState.
        if (Configuration.ORIENTATION_LANDSCAPE == UtilHelper.getRealScreenOrientation(context)) {
            containerView.visibility = View.GONE
        }
    }

    /**
     * 标题最多展示的字符数，取决于屏幕密度、是否有合集或主播榜以及是否为回放
     */
    private fun getMaxLength(roomBean: LiveBean): Int {
        // The limit is smaller when a compilation title exists or the anchor rank is open, because
        // those entries share the bar. For example, at densityDpi 480 with neither of them present
        // it is 17.
        return if (context.resources.displayMetrics.densityDpi <= 320) {
            if (TextUtils.isEmpty(roomBean.getCompilationTitle()) && !roomBean.isAnchorRankServiceOpen()) 13
            else 3
        } else {
            if (TextUtils.isEmpty(roomBean.getCompilationTitle()) && !roomBean.isAnchorRankServiceOpen()) 17
            else 8
        }.let {
            // Playback removes 4 more characters to make room for the playback marker, but only
            // from limits above 4. So 17 becomes 13, and 3 stays 3.
            if (roomBean.isPlaybackStatus() && it > 4) it - 4
            else it
        }
    }

    private fun clearData() {
        liveRoomTitleTv.text = ""
        liveCollectionTv.text = ""
        liveRoomTitleLy.visibility = View.GONE
        liveCollectionLy.visibility = View.GONE
    }

    private fun getMaxString(sourceString: String, maxLength: Int) :String {
        if (sourceString.length <= maxLength) {
            return sourceString
        }
        // The result keeps maxLength - 1 characters and then adds "...". For example, "ABCDEFGHIJ"
        // with a limit of 8 gives "ABCDEFG...". The callers pass limits of at least 3, so
        // substring never gets a negative end.
        return StringBuilder().append(sourceString.substring(0, maxLength - 1)).append("...").toString()
    }

    private fun setLiveTitle(roomBean: LiveBean) {
        if (TextUtils.isEmpty(roomBean.liveRoomDetailInfo?.title)) {
            liveRoomTitleLy.visibility = View.GONE
        } else {
            liveStore?.dispatch(LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleShow)
            roomBean.liveRoomDetailInfo?.title?.let {
                liveRoomTitleLy.visibility = View.VISIBLE
                liveRoomTitleTv.text = getMaxString(it, getMaxLength(roomBean))
                // Without a usable description the title is drawn white, with no arrow, and cannot
                // be clicked. Otherwise it gets back the default colors captured after inflation,
                // and the arrow shows.
                if (TextUtils.isEmpty(roomBean.liveRoomDetailInfo.descriptionUrl) || !roomBean.isDescriptionOpen()) {
                    liveRoomTitleTv.setTextColor(context.resources.getColor(R.color.liveshow_white))
                    titleArrow.visibility = View.GONE
                    titleCanClick = false
                } else {
                    liveRoomTitleTv.setTextColor(titleTextColors)
                    titleArrow.visibility = View.VISIBLE
                    titleCanClick = true
                }
            }
        }
    }

    private fun setLiveConnections(roomBean: LiveBean) {
        if (TextUtils.isEmpty(roomBean.getCompilationTitle())) {
            liveCollectionLy.visibility = View.GONE
            return
        }
        if (roomBean.isCompilationOpen()) {
            // Compilation titles are limited to 5 characters on screens up to 320 dpi and to 8
            // above that. A longer title is cut with "...".
            val maxLength = if (context.resources.displayMetrics.densityDpi <= 320) {
                5
            } else {
                8
            }
            liveCollectionLy.visibility = View.VISIBLE
            liveCollectionTv.text = getMaxString(roomBean.getCompilationTitle(), maxLength)
            // The show event reports the store's liveBean, not the roomBean argument.
            LiveUbc.getInstance().reportCollectionEntry("show", liveStore?.state?.liveBean)
        } else {
            liveCollectionLy.visibility = View.GONE
        }
    }

    fun updateRes(roomBean: LiveBean) {
        if (roomBean.isPlaybackStatus()) {
            liveshowPlayback.visibility = View.VISIBLE
        } else {
            liveshowPlayback.visibility = View.GONE
        }
        setLiveTitle(roomBean)
        setLiveConnections(roomBean)
    }

    override fun render(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            changeVisibleState(state)
            // This view also dispatches the recommend-more show event on each ResSuccess, in the
            // same way as the more-live view.
            liveStore?.dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreEvent(LiveUbc.UBC_SHOW))
        } else if (action is LiveAction.CoreAction.Detach) {
            clearData()
        } else if (action is LiveAction.Orientation) {
            changeVisibleState(state)
        }
    }

    private fun changeVisibleState(state: LiveState) {
        // ResSuccess and Orientation share this path, so the title and compilation are rebuilt on
        // every orientation change that leaves HFull.
        if(state.screen == Screen.HFull) {
            containerView.visibility = View.GONE
        } else {
            containerView.visibility = View.VISIBLE
            val bean = state.liveBean
            bean?.let {
                updateRes(bean)
            }
        }
    }
}
