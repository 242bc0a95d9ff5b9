/*
 * Shows a horizontal strip of online audience avatars in the live top bar, driven by the store
 * states passed to render. On a resource-success action it reads the "online_audience" switch and
 * hides the container when the switch is off. When the switch is on and the room is live, it fills
 * the adapter from the room detail's audience list and count. Later IM push messages append
 * entrants through handleEnterMessage, gated on the same switch and live status, so ResSuccess
 * must arrive before any entrant can show. Detach and live-close actions release the adapter, and
 * avatar taps dispatch two rank actions to liveStore.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.adapter.LiveOnlineAudienceAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.NoBottomItemDecoration
import com.baidu.searchbox.live.widget.LiveDisallowInterceptRecyclerView

open class TopBarOnlineAudienceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    private lateinit var onlineAudienceContainer: View
    private lateinit var onlineAudienceList: LiveDisallowInterceptRecyclerView
    private lateinit var onlineAudienceAdapter: LiveOnlineAudienceAdapter

    var liveStore: LiveStore? = null
    /**
     * Set only on ResSuccess, so it stays false until then and any push message that arrives
     * earlier is dropped.
     */
    private var isOnlineAudienceOn = false

    init {
        initView()
    }

    private fun initView() {
        onlineAudienceContainer = inflateLayout()
        onlineAudienceList = findViewById(R.id.liveshow_topbar_online_audience_view_list)
        onlineAudienceAdapter = LiveOnlineAudienceAdapter(context, object : OnClickListener {
            override fun onAvatarClick() {
                // Taps do nothing when liveStore is unset or the room is not live; when live, the
                // viewer-number action is dispatched before the rank-entrance action.
                if (liveStore?.state?.liveBean?.isInLive() == true) {
                    liveStore?.dispatch(LiveAction.LiveRankAction.TopbarViewerNumberClicked)
                    liveStore?.dispatch(LiveAction.LiveRankAction.ClickUserRankEntrance)
                }
            }
        })
        onlineAudienceList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        onlineAudienceList.adapter = onlineAudienceAdapter
        val decoration = NoBottomItemDecoration(context, 0)
        decoration.drawable = context.resources.getDrawable(R.drawable.liveshow_topbar_online_audience_list_item_divider_bg)
        onlineAudienceList.addItemDecoration(decoration)
    }

    /**
     * Called from init before any subclass field is ready; an override must attach its view to
     * this layout and contain the list id looked up right after.
     */
    open fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_online_audience_view_layout, this, true)
    }

    /**
     * 处理进入消息
     */
    private fun handleEnterMessage(data: List<LiveMessageBean>) {
        // Walks a copy of the incoming list; only messages of type "101" that carry
        // onlineUserInfos reach the adapter, each appended together with its own online user
        // count.
        val iterator = data.toMutableList().iterator()
        while (iterator.hasNext()) {
            val messageBean = iterator.next()
            when(messageBean.type) {
                "101" -> {
                    messageBean.data?.let {
                        it.onlineUserInfos?.let { onlineUserInfos ->
                            onlineAudienceAdapter.addNewData(onlineUserInfos, it.onlineusercnt)
                        }
                    }
                }
            }
        }
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // 记录在线观众开关，进场消息的处理也依赖该开关
                isOnlineAudienceOn =
                    state.liveBean?.funcSwitchInfo?.isSwitchOpen("online_audience")
                        ?: false
                // With the switch off, nothing is loaded, and because the flag stays false, later
                // push messages are ignored as well.
                if (!isOnlineAudienceOn) {
                    onlineAudienceContainer.visibility = View.GONE
                    return
                }
                onlineAudienceContainer.visibility = View.VISIBLE

                val liveBean = state.liveBean
                // The container stays visible but keeps its current contents when there is no bean
                // or the room is not live.
                if (liveBean == null || !liveBean.isInLive()) {
                    return
                }
                val liveRoomDetailInfo = liveBean.liveRoomDetailInfo
                liveRoomDetailInfo?.let {
                    //在线观众
                    //使用 liveRoomDetailInfo 中的 onlineAudienceListData 字段填充列表

                    //Note：收到进场消息时，根据进场消息在列表中添加数据
                    val onlineAudienceListData = it.onlineAudienceListData
                    // A null or empty list still passes the count, so a null list with a count of
                    // 30 shows no avatars but the count 30.
                    if (onlineAudienceListData.isNullOrEmpty()) {
                        onlineAudienceAdapter.updateAll(arrayListOf(), it.onlineUserCount)
                    } else {
                        onlineAudienceAdapter.updateAll(onlineAudienceListData, it.onlineUserCount)
                    }

                }
            }
            is LiveAction.IMAction.IMPushStateMessage -> {
                if (!isOnlineAudienceOn) {
                    return
                }
                if (state.liveBean?.isInLive() != true) {
                    return
                }
                handleEnterMessage(state.action.data)
            }
            is LiveAction.CoreAction.Detach -> {
                //页面销毁
                onlineAudienceAdapter.release()
            }
            is LiveAction.IMAction.IMPushLiveClose ->{
                // A live-close push frees the adapter the same way Detach does.
                onlineAudienceAdapter.release()
            }
        }
    }

    interface OnClickListener {
        fun onAvatarClick()
    }
}
