/*
 * Keeps the chat message list for a live room and feeds it to a RecyclerView. New messages go
 * through addNew: filterMessage drops duplicates, processMergeGift folds repeated gifts into the
 * message before them, then the batch is appended and checkMemory trims the list and redraws it.
 * addOld prepends history, and updateAll replaces everything, then re-adds the official hints and
 * a locally built entry message for the logged-in user. getItemViewType maps each message's type
 * string and renderData to one of fourteen view types, and onCreateViewHolder turns each into a
 * holder class and layout. screenWidth is set in init and by refreshListLayout, and is handed to
 * every holder on bind.
 */
package com.baidu.searchbox.live.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.adapter.holder.LiveChatViewBaseHolder
import com.baidu.searchbox.live.adapter.holder.LiveChatViewGiftHolder
import com.baidu.searchbox.live.adapter.holder.LiveChatViewMsgHolder
import com.baidu.searchbox.live.adapter.holder.LiveChatViewQueryAskHolder
import com.baidu.searchbox.live.adapter.holder.LiveChatViewQuestionMsgHolder
import com.baidu.searchbox.live.adapter.holder.LiveChatViewSystemHolder
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.data.ala.ALAGroupChatMessage
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * itemClickListener and componentArchManager are passed into the holders. componentArchManager's
 * LiveState store is also read to decide the user-info protection flag.
 */
class LiveChatListAdapter(
        val context: Context,
        private val itemClickListener: LiveChatItemClickListener,
        private val componentArchManager: ComponentArchManager
) : RecyclerView.Adapter<LiveChatViewBaseHolder>() {
    /**
     * Set only by addOfficial, and only while it is null or empty. It is re-inserted at the head
     * of mList on a trim and on a full update, and cleared by release.
     */
    private var officialHints: MutableList<LiveMessageBean>? = null
    /**
     * Backing list for every position. checkMemory replaces it with a new list, so no outside
     * reference to it stays current.
     */
    private var mList: MutableList<LiveMessageBean> = mutableListOf()
    /**
     * Optional callback. checkMemory fires it after a trim, and addOld fires it at MAX_COUNT
     * without trimming.
     */
    private var overMaxListener: OnIMCountOverMaxListener? = null

    private var queryAskMsg: LiveMessageBean = LiveMessageBean()
    //聊天列表现有模式
    private var currentLayoutType: Int = 2
    /**
     * Pixel width pushed into each holder at bind. The value init computes is the same as layout
     * type 2.
     */
    var screenWidth: Float = 0f

    private fun checkMemory() {
        // Only addNew reaches this trim, so addOld and updateAll can leave more than MAX_COUNT
        // items.
        if (mList.size >= MAX_COUNT) {
            // Trim once the list reaches MAX_COUNT. With 200 items this keeps indices 60 through
            // 199, which is 140 items. toMutableList copies them, so mList no longer shares
            // storage with the old list.
            mList = mList.subList(MAX_COUNT - 140, mList.size).toMutableList()
            // The hints are restored at the head unless their first element is still in the kept
            // range. The contains check uses LiveMessageBean equality.
            officialHints?.let {
                if (it.isNotEmpty()
                        && !mList.contains(it[0])) {
                    mList.addAll(0, it)
                }
            }
            // The listener is told on every trim, not only the first.
            overMaxListener?.onImCountOverMax()
        }
        // The condition is true when no RecyclerView is attached or a layout pass is running. The
        // redraw is then posted to the main looper, because notifying during a layout pass makes
        // RecyclerView throw. The full redraw happens whether or not a trim occurred.
        if (recyclerView?.isComputingLayout != false) {
            sMainHandler.post { notifyDataSetChanged() }
        } else {
            notifyDataSetChanged()
        }
    }

    //构造一条本人进场的本地消息
    private fun fakeMineEnterMsg(): LiveMessageBean? {
        // Stays null unless the user is logged in with an account, so callers must handle a
        // missing entry message.
        var hasEnterMsg: LiveMessageBean? = null
        if (AccountManager.isLogin() && AccountManager.getAccount() != null) {
            val account = AccountManager.getAccount()
            val displayName = account?.displayname
                    ?: ""
            val nickName = account?.nickName
                    ?: ""
            // The nickname wins, and the display name is used only when the nickname is empty.
            val name = if (TextUtils.isEmpty(nickName)) displayName else nickName

            val enterMsg = LiveMessageBean().apply {
                // Type "101" sends this message through the system-or-gift branch of
                // getItemViewType.
                type = 101.toString()
                data = LiveMessageBean.Data().apply {
                    lastUserNames = mutableListOf()
                    lastUserUids = mutableListOf()
                    lastUserNames.add(index = 0, element = name)
                    // The uid falls back to 0 when it does not parse as a Long. Because apply is
                    // inline, the return in the catch exits fakeMineEnterMsg itself with null.
                    try {
                        lastUserUids.add(index = 0, element = account?.uid?.toLongOrNull()
                                ?: 0L)
                    } catch (e: Exception) {
                        return null
                    }
                }
                this.name = name
                uid = account?.uid
                // The current time in milliseconds serves as the message id, so filterMessage
                // treats it like any other id.
                msgId = System.currentTimeMillis()

            }
            // Debug builds throw when both names are empty. Other builds return the message with
            // an empty name.
            if (TextUtils.isEmpty(name) && LiveSdkRuntime.isDebug()) {
                throw IllegalArgumentException("fakeMineEnterMsg both displayName and nickName are empty")
            }
            hasEnterMsg = enterMsg
        }
        return hasEnterMsg
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    private fun filterMessage(newList: MutableList<LiveMessageBean>) {
        // This treats both lists as sorted by ascending msgId, using the first and last items as
        // the bounds. Example: mList ids run 100..200 and the incoming ids run 201..210; since 201
        // > 200 it returns without deduplicating anything.
        if (newList.isEmpty()
                || mList.isEmpty()
                || newList[newList.size - 1].msgId < mList[0].msgId
                || newList[0].msgId > mList[mList.size - 1].msgId) {
            return
        }
        // Collects gift order ids across all incoming beans, so two copies of one gift inside the
        // same batch also collapse.
        val orderIds = HashSet<String>()
        val iterator = newList.listIterator()
        val size = mList.size
        while (iterator.hasNext()) {
            val bean = iterator.next()
            // Only non-local messages are checked, so local messages always pass through.
            if (bean?.localMsg == false) {
                // The snapshot is taken before this bean's inner loop. Adding its own order id
                // during comparisons with several mList entries therefore never makes the bean
                // match itself.
                val seenOrderIds = HashSet(orderIds)
                for (i in 0 until size) {
                    // An equal msgId means the message is already shown, so the incoming copy is
                    // dropped.
                    if (bean.msgId == mList[i].msgId) {
                        iterator.remove()
                        break
                    } else {
                        // Order ids are compared only when both messages carry an
                        // ALAGroupChatMessage.
                        if (bean?.extObj is ALAGroupChatMessage
                                && mList[i].extObj is ALAGroupChatMessage) {
                            val orderId = ((bean.extObj) as ALAGroupChatMessage).giftInfo?.orderId ?: ""
                            // A gift without an order id is never dropped by order id, only by
                            // msgId. The continue moves on to the next existing message.
                            if (TextUtils.isEmpty(orderId)) {
                                continue
                            }
                            // Example: an earlier bean in this batch had order "A". This bean also
                            // has "A", so it is removed at its first gift comparison.
                            if (seenOrderIds.contains(orderId)) {
                                iterator.remove()
                                break
                            }
                            // This runs once per compared gift in mList, and the HashSet ignores
                            // the repeats.
                            orderIds.add(orderId)
                            val oldOrderId = ((mList[i].extObj) as ALAGroupChatMessage).giftInfo?.orderId
                            if (TextUtils.equals(orderId, oldOrderId)) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    fun addNew(list: List<LiveMessageBean>) {
        if (list.isEmpty()) {
            return
        }
        // Filtering and merging work on a copy, so the caller's list is left unchanged.
        val newList = list.toMutableList()
        filterMessage(newList = newList)
        // Merging starts from mList.last() before the batch is appended. The first new gift can
        // therefore fold into the message already on screen.
        val removeList = processMergeGift(list = newList)
        mList.addAll(elements = newList)
        //去除被合并的礼物消息
        mList.removeAll(elements = removeList)
        // checkMemory handles both the trim and the full redraw for this path.
        checkMemory()
    }

    fun addOld(list: List<LiveMessageBean>) {
        if (list.isEmpty()) {
            return
        }
        val newList = list.toMutableList()
        filterMessage(newList = newList)
        // History goes in front in the order given, with no gift merging and no trim.
        mList.addAll(0, elements = newList)
        notifyItemRangeInserted(0, newList.size)
        // The item that was first before the insert now sits at index newList.size. Example: after
        // 3 are inserted it is at 3. It is refreshed with payload false.
        notifyItemChanged(newList.size, false)

        // Only the listener is notified here; the list itself is not trimmed.
        if (overMaxListener != null && mList.size >= MAX_COUNT) {
            overMaxListener?.onImCountOverMax()
        }
    }

    fun addOfficial(list: List<LiveMessageBean>) {
        // The first non-empty list wins, and later calls are ignored until release. An empty list
        // leaves the hints unset.
        if (officialHints != null && officialHints!!.isNotEmpty()) {
            return
        }
        if (list.isNotEmpty()) {
            officialHints = list.toMutableList()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val message = mList[position]
        // Each family picks its single-line or multi-line variant from renderData. Example: type
        // "0" with single-line renderData gives VIEW_TYPE_CHAT_MSG_SINGLE (5).
        return when (message.type) {
            "1" -> {
                if (message.renderData == null) {
                    VIEW_TYPE_SYSTEM_HINT
                } else if (message.renderData.isSingleLine) {
                    VIEW_TYPE_SYSTEM_HINT_SINGLE
                } else {
                    VIEW_TYPE_SYSTEM_HINT_MULTI
                }
            }
            "0" -> {
                if (message.renderData == null) {
                    VIEW_TYPE_CHAT_MSG
                } else if (message.renderData.isSingleLine) {
                    VIEW_TYPE_CHAT_MSG_SINGLE
                } else {
                    VIEW_TYPE_CHAT_MSG_MULTI
                }
            }
            "101", "107", "110011", "110012", "110013" -> {
                // A message counts as a gift only when extObj is present and data.serviceType is
                // 10024. Anything else is drawn as a system message.
                if (message.extObj == null || message.data?.serviceType != 10024) {
                    if (message.renderData == null) {
                        VIEW_TYPE_SYSTEM
                    } else if (message.renderData.isSingleLine) {
                        VIEW_TYPE_SYSTEM_SINGLE
                    } else {
                        VIEW_TYPE_SYSTEM_MULTI
                    }
                } else {
                    if (message.renderData == null) {
                        VIEW_TYPE_GIFT
                    } else if (message.renderData.isSingleLine) {
                        VIEW_TYPE_GIFT_SINGLE
                    } else {
                        VIEW_TYPE_GIFT_MULTI
                    }
                }
            }
            "live_query_ask" -> {
                VIEW_TYPE_QUERY_MSG
            }
            "live_question" -> {
                VIEW_TYPE_QUESTION_MSG
            }
            "live_question_reply" -> {
                // Question replies always use the plain system view, whatever their renderData
                // says.
                VIEW_TYPE_SYSTEM
            }
            else -> {
                // Unknown type strings fall back to the system view variants.
                if (message.renderData == null) {
                    VIEW_TYPE_SYSTEM
                } else {
                    if (message.renderData.isSingleLine) {
                        VIEW_TYPE_SYSTEM_SINGLE
                    } else {
                        VIEW_TYPE_SYSTEM_MULTI
                    }
                }
            }
        }
    }

    /**
     * checkMemory uses this to tell whether a layout pass is in progress.
     */
    private var recyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * 合并新入队的礼物消息
     */
    fun processMergeGift(list: List<LiveMessageBean>): MutableList<LiveMessageBean> {
        // The returned messages are ones absorbed into an earlier gift. addNew deletes them after
        // appending the batch.
        val removeList: MutableList<LiveMessageBean> = ArrayList()
        if (list.isEmpty()) {
            return removeList
        }
        if (mList.isEmpty()) {
            return removeList
        }
        // pre starts as the last message already shown.
        var pre: LiveMessageBean = mList.last()
        for (i in 0 until list.size) {
            val cur = list[i]
            val preMsg = pre.extObj
            // A merge needs the same gift id and the same user, and the new gift must not be a
            // multi-graffiti gift.
            if (preMsg is ALAGroupChatMessage && preMsg.giftInfo != null) {
                val curMsg = cur.extObj
                //相同用户、相同礼物id
                if (curMsg is ALAGroupChatMessage && curMsg.giftInfo != null
                        && TextUtils.equals(preMsg.giftInfo.giftId, curMsg.giftInfo.giftId)
                        && curMsg.userId == preMsg.userId
                        && !curMsg.giftInfo.isMultiGraffti) {
                    // Example: pre shows gift g1 from user u with count 1, and cur is g1 from u
                    // with count 3. pre's giftInfo gets addGiftCount(3) in place, cur is queued
                    // for removal, and pre stays put, so a further g1 from u also folds into it.
                    preMsg.giftInfo.addGiftCount(curMsg.giftInfo.giftCount)
                    removeList.add(cur)
                    continue
                }
            }
            // A message that cannot merge becomes the new merge target.
            pre = cur
        }
        return removeList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveChatViewBaseHolder {
        // The view-type family picks the holder class, and the suffix picks the layout:
        // liveshow_chat_item for plain, _single, or _multi. Views are inflated with a null parent.
        val holder: LiveChatViewBaseHolder = when (viewType) {
            VIEW_TYPE_SYSTEM_HINT -> {
                LiveChatViewBaseHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null)
                )
            } VIEW_TYPE_SYSTEM_HINT_MULTI -> {
                LiveChatViewBaseHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_multi, null)
                )
            } VIEW_TYPE_SYSTEM_HINT_SINGLE -> {
                LiveChatViewBaseHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_single, null)
                )
            } VIEW_TYPE_CHAT_MSG -> {
                LiveChatViewMsgHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null)
                )
            } VIEW_TYPE_CHAT_MSG_MULTI -> {
                LiveChatViewMsgHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_multi, null)
                )
            } VIEW_TYPE_CHAT_MSG_SINGLE -> {
                LiveChatViewMsgHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_single, null)
                )
            }
            VIEW_TYPE_SYSTEM -> {
                LiveChatViewSystemHolder(
                        LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null),
                        componentArchManager, itemClickListener
                )
            } VIEW_TYPE_SYSTEM_SINGLE -> {
                LiveChatViewSystemHolder(
                        LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_single, null),
                        componentArchManager, itemClickListener
                )
            } VIEW_TYPE_SYSTEM_MULTI -> {
                LiveChatViewSystemHolder(
                        LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_multi, null),
                        componentArchManager, itemClickListener
                )
            } VIEW_TYPE_GIFT -> {
                LiveChatViewGiftHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null)
                )
            } VIEW_TYPE_GIFT_SINGLE -> {
                LiveChatViewGiftHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_single, null)
                )
            } VIEW_TYPE_GIFT_MULTI -> {
                LiveChatViewGiftHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_multi, null)
                )
            } VIEW_TYPE_QUERY_MSG -> {
                // The query-ask holder uses its own layout and also receives its view type, the
                // manager and the click listener.
                LiveChatViewQueryAskHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_query, null),
                        VIEW_TYPE_QUERY_MSG, componentArchManager, itemClickListener
                )
            } VIEW_TYPE_QUESTION_MSG -> {
                LiveChatViewQuestionMsgHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null)
                )
            }
            else -> {
                LiveChatViewBaseHolder(
                        itemView = LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item, null)
                )
            }
        }
        // The holder keeps its view type for render to use.
        holder.holderType = viewType
        // This is false when the store, state or liveBean is missing.
        val isOpenProtected = componentArchManager.getStore<LiveState>()?.state?.liveBean?.isSwitchUserProtect == true
        holder.isUserInfoProtectedEnable = isOpenProtected
        return holder
    }

    override fun onBindViewHolder(baseHolder: LiveChatViewBaseHolder, position: Int) {
        // The flag is read again on every bind, because the live state can change after the holder
        // was created.
        val isOpenProtected = componentArchManager.getStore<LiveState>()?.state?.liveBean?.isSwitchUserProtect == true

        baseHolder.isUserInfoProtectedEnable = isOpenProtected
        // Recycled holders get the current width here, so a refreshListLayout change reaches them
        // on the next redraw.
        baseHolder.screenWidth = screenWidth
        // The view type is computed again from the message rather than taken from holderType.
        baseHolder.render(message = mList[position], type = getItemViewType(position), itemClickListener = itemClickListener
        )
    }

    init {
        // Portrait mode uses display width and landscape uses display height. Example: a 1080 px
        // width with dp2px(10) = 30 gives 1080 * 0.7 + 30 = 786.
        screenWidth = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
            //70%的屏幕宽度
            DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
        } else {
            DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
        }
    }

    /**
     * Nothing happens unless the type changes. Type 1 is the full extent minus 10dp, 2 is the init
     * formula, 3 subtracts 99dp, and 4 subtracts 120dp.
     */
    fun refreshListLayout(layoutType: Int) {
        if (currentLayoutType != layoutType) {
            // Any other value leaves screenWidth as it is, but the type is still recorded and the
            // list is still redrawn.
            when (layoutType) {
                1 -> {
                    screenWidth = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)).toFloat()
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)).toFloat()
                    }
                }
                2 -> {
                    screenWidth = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        //70%的屏幕宽度
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
                    }
                }
                3 -> {
                    // Example: a 1080 px width at 3 px per dp gives 1080 - 30 - 30 - 237 = 783.
                    screenWidth = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                79f
                        )).toFloat()
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                79f
                        )).toFloat()
                    }
                }
                4 -> {
                    screenWidth = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                100f
                        )).toFloat()
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                100f
                        )).toFloat()
                    }
                }
            }
            currentLayoutType = layoutType
            notifyDataSetChanged()
        }
    }

    fun updateAll(list: List<LiveMessageBean>) {
        // The result is the hints first, then the given list, then the entry message last. Nothing
        // is filtered, merged or trimmed.
        mList.clear()
        mList.addAll(list)
        //全量更新清理消息后，重新加上公告提示消息
        if (officialHints != null) {
            mList.addAll(0, officialHints!!)
        }
        val mineEnterMsg = fakeMineEnterMsg()
        if (null != mineEnterMsg) {
            mList.add(mineEnterMsg)
        }
        notifyDataSetChanged()
    }

    fun release() {
        mList.clear()
        // Clearing the hints lets a later addOfficial take a new list.
        officialHints = null
        try {

            // Any exception from the redraw is printed and swallowed.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnOverMaxListener(listener: OnIMCountOverMaxListener?) {
        overMaxListener = listener
    }

    /**
     * Created on first use, and only needed when a redraw has to wait for a layout pass to finish.
     */
    private val sMainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        const val VIEW_TYPE_SYSTEM_HINT = 1
        const val VIEW_TYPE_SYSTEM_HINT_SINGLE = 2
        const val VIEW_TYPE_SYSTEM_HINT_MULTI = 3
        const val VIEW_TYPE_CHAT_MSG = 4
        const val VIEW_TYPE_CHAT_MSG_SINGLE = 5
        const val VIEW_TYPE_CHAT_MSG_MULTI = 6
        const val VIEW_TYPE_SYSTEM = 7
        const val VIEW_TYPE_SYSTEM_SINGLE = 8
        const val VIEW_TYPE_SYSTEM_MULTI = 9
        const val VIEW_TYPE_GIFT = 10
        const val VIEW_TYPE_GIFT_SINGLE = 11
        const val VIEW_TYPE_GIFT_MULTI = 12
        const val VIEW_TYPE_QUERY_MSG = 13
        const val VIEW_TYPE_QUESTION_MSG = 14

        /**
         * Size at which addNew trims and addOld notifies the listener.
         */
        const val MAX_COUNT = 200
    }

    /**
     * Callbacks handed to the holders, both in the constructor and on each render.
     */
    interface LiveChatItemClickListener {
        fun onItemClick(itemMessage: LiveMessageBean)
        fun onItemLongClick(itemMessage: LiveMessageBean): Boolean
        fun onNickNameClick(itemMessage: LiveMessageBean)
        fun onAvatarClick(itemMessage: LiveMessageBean)
        fun onContentClick(itemMessage: LiveMessageBean)
        fun onItemQueryAskClick(itemMessage: LiveMessageBean)
        fun onItemQueryAskExit(itemMessage: LiveMessageBean?)
        fun onItemFollowGuideClick()
        fun onItemShareGuideClick()
        fun onNickNameLongClick(itemMessage: LiveMessageBean): Boolean

    }

    /**
     * Called after a trim in addNew, and when addOld pushes the list to MAX_COUNT or more.
     */
    interface OnIMCountOverMaxListener {
        fun onImCountOverMax()
    }
}
