/*
 * Binds each live-room message to a LiveRoomMessageItemView and decides whether tapping the
 * sender's name reaches onMessageItemClickListener. The click closure captures the bound position
 * and re-reads dataList when tapped, so it acts on whatever message is at that index at the time
 * of the tap.
 */
package com.baidu.fortunecat.ui.live.message

import android.view.View
import android.view.ViewGroup
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity

class LiveRoomMessageAdapter(
    private val dataList: List<LiveMessageEntity>
) : GenericRecyclerAdapter<LiveMessageEntity>(dataList) {
    var onMessageItemClickListener: ((LiveMessageEntity) -> Unit)? = null

    /**
     * Compared with each message's sender; a match always lets the click through.
     */
    var liveUserInfoEntity: LiveUserInfoEntity? = null

    // 3: 不支持查看他人资料
    var liveType: Int? = 0

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as? LiveRoomMessageItemView
        dataList.getOrNull(position)?.let { messageEntity ->
            itemView?.setData(messageEntity, liveUserInfoEntity, liveType)
            // This is reassigned on each bind of an existing message, which replaces a handler
            // left on a recycled view.
            itemView?.onClickNameListener = {
                dataList.getOrNull(position)?.let { messageEntity ->
                    if (liveUserInfoEntity?.userId == messageEntity.userInfo?.userId ?: 0L) {
                        onMessageItemClickListener?.invoke(messageEntity)
                    } else if (liveType == LIVE_TYPE_BUSINESS) {
                        // 主播设置不支持查看他人资料时，只能查看自己的资料
                        if (PassportManager.isLogin() && PassportManager.getPassportUid() == messageEntity.userInfo?.userId.toString()) {
                            onMessageItemClickListener?.invoke(messageEntity)
                        } else {
                            UniversalToast.makeText(FortuneCatApplication.context, "因主播设置不支持查看他人资料").show()
                        }
                    } else {
                        onMessageItemClickListener?.invoke(messageEntity)
                    }
                }
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return Holder(LiveRoomMessageItemView(parent.context))
    }

    /**
     * A plain holder; all binding is done through the item view in onBindInnerViewHolder.
     */
    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
