package com.baidu.fortunecat.ui.message.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.box.IMBoxManager
import com.baidu.fortunecat.Constants
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.im.util.Utils
import com.baidu.fortunecat.model.CommentMsgEntity
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.model.PraisedMsgEntity
import com.baidu.fortunecat.model.SessionMsgEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startImChat
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.message.MessageActivity
import com.baidu.fortunecat.ui.message.event.UpdateMessageEvent
import com.baidu.fortunecat.ui.message.view.MessageNormalItemView
import com.baidu.fortunecat.ui.message.view.MessageNoticeItemView
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息列表页
 */
class MessageFragment : FCFragment(), ImSessionData.CommentMsgChangeListener, ImSessionData.PraisedMsgChangeListener, ImSessionData.FansMsgChangeListener, ImSessionData.SessionMsgChangeListener, ImSessionData.SessionMsgCallBack, ImSessionData.NoticeMsgChangeListener, ImSessionData.HelperMsgChangeListener {

    companion object {
        //NORMAL:点赞关注评论icon on the left view
        private const val VIEW_TYPE_NORMAL = 0
        //NOTICE：通知，助手item型消息列表的view
        private const val VIEW_TYPE_NOTICE = 1
        private const val ACTION_TYPE_FANS = 0
        private const val ACTION_TYPE_LIKE = 1
        private const val ACTION_TYPE_COMMENT = 2
        private const val ACTION_TYPE_NOTICE = 3
        private const val ACTION_TYPE_HELPER = 4

        fun newInstance() = MessageFragment()
    }

    private var dataList = arrayListOf<MessageItem>()
    private var sessionList = arrayListOf<MessageItem>()

    var dialog: AppBottomSheetDialog? = null

    var likeCount = 0
    var fansCount = 0
    var commentCount = 0
    var noticeCount = 0
    var helperCount = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        setupImSDK()
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        ImSessionData.getInstance(context).unregCommentChageListener()
        ImSessionData.getInstance(context).unregPraisedChageListener()
        ImSessionData.getInstance(context).unregFansChageListener()
        ImSessionData.getInstance(context).unregNoticeChageListener()
        ImSessionData.getInstance(context).unregHelperChageListener()
        ImSessionData.getInstance(context).unregSessionChageListener()
    }

    private fun setupImSDK() {
        ImSessionData.getInstance(context).syncMessageData()
        ImSessionData.getInstance(context).regCommentChageListener(this)
        ImSessionData.getInstance(context).regPraisedChageListener(this)
        ImSessionData.getInstance(context).regFansChageListener(this)
        ImSessionData.getInstance(context).regNoticeChageListener(this)
        ImSessionData.getInstance(context).regHelperChageListener(this)
        ImSessionData.getInstance(context).regSessionChageListener(this)
    }

    private fun setupView() {
        context?.let {
            likeCount = KvStorge.getInstance()?.getInt(KvStorge.KEY_MESSAGE_LIKE)!!
            fansCount = KvStorge.getInstance()?.getInt(KvStorge.KEY_MESSAGE_FANS)!!
            commentCount = KvStorge.getInstance()?.getInt(KvStorge.KEY_MESSAGE_COMMENT)!!
            noticeCount = KvStorge.getInstance()?.getInt(KvStorge.KEY_MESSAGE_NOTICE)!!
            helperCount = KvStorge.getInstance()?.getInt(KvStorge.KEY_MESSAGE_HELPER)!!
        }

        dataList.add(MessageItem(VIEW_TYPE_NORMAL, ACTION_TYPE_FANS))
        dataList.add(MessageItem(VIEW_TYPE_NORMAL, ACTION_TYPE_LIKE))
        dataList.add(MessageItem(VIEW_TYPE_NORMAL, ACTION_TYPE_COMMENT))
        list.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        context?.let {
            list.adapter = MessageAdapter(it, dataList, object : MessageAdapter.OnAdapterCallback {
                override fun onNoticeLongClick(sessionMsgEntity: SessionMsgEntity) {
                    val operations = arrayListOf<String>()
                    operations.add("删除")
                    dialog = AppBottomSheetDialog(it, operations)
                    dialog?.apply {
                        show()
                        setOnItemClickListener { position, operation ->
                            when (position) {
                                0 -> {
                                    if (sessionMsgEntity.contacterId != null && sessionMsgEntity.category != null && sessionMsgEntity.userID != null) {
                                        try {
                                            IMBoxManager.setMarkTop(this@MessageFragment.context, sessionMsgEntity.contacterId!!, 0, null)
                                            BIMManager.deleteMsgs(this@MessageFragment.context, sessionMsgEntity.category!!, sessionMsgEntity.userID?.toLong()!!, false)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onSetLikeCount(count: Int) {
                    onPraisedCount(count)
                }

                override fun onSetFansCount(count: Int) {
                    onFansCount(count)
                }

                override fun onSetCommentCount(count: Int) {
                    onCommentCount(count)
                }

                override fun onSetNoticeCount(count: Int) {
                    onNoticeCount(count)
                }

                override fun onSetHelperCount(count: Int) {
                    onHelperCount(count)
                }

                override fun onLikeCount(): Int {
                    return likeCount
                }

                override fun onCommentCount(): Int {
                    return commentCount
                }

                override fun onFansCount(): Int {
                    return fansCount
                }

                override fun onHelperCount(): Int {
                    return helperCount
                }

                override fun onNoticeCount(): Int {
                    return noticeCount
                }

            })
        } ?: return

        // 延迟100毫秒后拉取会话消息列表
        list.postDelayed({
            ImSessionData.getInstance(context).getSessionMsgs(object : ImSessionData.SessionMsgCallBack {
                override fun onSessionMsgList(dataList: MutableList<SessionMsgEntity>?) {
                    this@MessageFragment.onSessionMsgList(dataList)
                }
            })
        }, 100)
    }

    fun onAllReadClick() {
        val operations = arrayListOf<String>()
        operations.add("全部标记为已读")
        dialog = AppBottomSheetDialog(requireActivity(), operations)
        dialog?.apply {
            show()
            setOnItemClickListener { position, operation ->
                when (position) {
                    0 -> {
                        ImSessionData.getInstance(this@MessageFragment.context).messageFansAllRead()
                        ImSessionData.getInstance(this@MessageFragment.context).messageLikeAllRead()
                        ImSessionData.getInstance(this@MessageFragment.context).messageCommentAllRead()
                        ImSessionData.getInstance(this@MessageFragment.context).messageNoticeAllRead()
                        ImSessionData.getInstance(this@MessageFragment.context).messageHelperAllRead()
                    }
                }
            }
        }
    }

    override fun onCommentCount(count: Int) {
        commentCount = count
        context?.let {
            KvStorge.getInstance()?.setInt(KvStorge.KEY_MESSAGE_COMMENT, commentCount)
        }
        dispatchMainLoopWork {
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCommentSync() {

    }

    override fun onCommentUpdate(entitys: MutableList<CommentMsgEntity>?) {

    }

    override fun onPraisedCount(count: Int) {
        likeCount = count
        context?.let {
            KvStorge.getInstance()?.setInt(KvStorge.KEY_MESSAGE_LIKE, likeCount)
        }
        dispatchMainLoopWork {
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onPraisedSync() {
    }

    override fun onPraisedUpdate(entitys: MutableList<PraisedMsgEntity>?) {
    }


    override fun onFansCount(count: Int) {
        fansCount = count
        context?.let {
            KvStorge.getInstance()?.setInt(KvStorge.KEY_MESSAGE_FANS, fansCount)
        }
        dispatchMainLoopWork {
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onFansSync() {
    }

    override fun onFansUpdate(entitys: MutableList<FollowMsgEntity>?) {
    }

    override fun onNoticeCount(count: Int) {
        noticeCount = count
        context?.let {
            KvStorge.getInstance()?.setInt(KvStorge.KEY_MESSAGE_NOTICE, noticeCount)
        }
        dispatchMainLoopWork {
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onHelperCount(count: Int) {
        helperCount = count
        context?.let {
            KvStorge.getInstance()?.setInt(KvStorge.KEY_MESSAGE_HELPER, helperCount)
        }
        dispatchMainLoopWork {
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onSessionMsgList(dataList: MutableList<SessionMsgEntity>?) {
        sessionList.clear()
        dataList!!.forEach {
            if (it.userID == Constants.MESSAGE_NOTICE_PA.toString()) {
                //notice item model
                val item = MessageItem(VIEW_TYPE_NOTICE, ACTION_TYPE_NOTICE)
                item.sessionMsgEntity = it
                sessionList.add(item)
            } else if (it.userID == Constants.MESSAGE_HELPER_PA.toString()) {
                //helper item model
                val item = MessageItem(VIEW_TYPE_NOTICE, ACTION_TYPE_HELPER)
                item.sessionMsgEntity = it
                sessionList.add(item)
            }
        }
        dispatchMainLoopWork {
            (list?.adapter as? MessageAdapter)?.updateSessionList(sessionList)
            list?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onSessionCount(count: Int) {
    }

    override fun onSessionUpdate(entity: SessionMsgEntity?) {
        ImSessionData.getInstance(context).getSessionMsgs(this)
    }

    override fun onSessionDelete(category: Int, contacter: Long) {
        ImSessionData.getInstance(context).getSessionMsgs(this)
    }

    override fun onSessionSync() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun UpdateMessageEvent(event: UpdateMessageEvent) {}


    class MessageItem() {
        var viewType = 0
        var actionType = 0
        var sessionMsgEntity: SessionMsgEntity = SessionMsgEntity()
        constructor(viewType: Int, actionType: Int) : this() {
            this.viewType = viewType
            this.actionType = actionType
        }
    }

    class MessageAdapter(private val context: Context, private val mDataList: ArrayList<MessageItem>, private val callback: OnAdapterCallback) : androidx.recyclerview.widget.RecyclerView.Adapter<MessageAdapter.MessageHolder>() {


        class MessageHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

        var mSessionList = arrayListOf<MessageItem>()

        override fun getItemCount(): Int {
            return mDataList.size + mSessionList.size
        }

        override fun getItemViewType(position: Int): Int {
            if (position <= 2) {
                return mDataList[position].viewType
            }
            return mSessionList[position - 3].viewType
        }

        fun updateSessionList(list: java.util.ArrayList<MessageItem>) {
            mSessionList.clear()
            mSessionList.addAll(list)
        }

        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            var actionType = 0
            var title = ""
            var desc = ""
            var icon = ""
            var time = 0L
            var sessionMsgEntity = SessionMsgEntity()
            if (position <= 2) {
                actionType = mDataList[position].actionType
            } else {
                title = mSessionList[position - 3].sessionMsgEntity.userName!!
                actionType = mSessionList[position - 3].actionType
                desc = mSessionList[position - 3].sessionMsgEntity.lastMsg!!
                icon = mSessionList[position - 3].sessionMsgEntity.userPortrait!!
                time = mSessionList[position - 3].sessionMsgEntity.msgDate
                sessionMsgEntity = mSessionList[position - 3].sessionMsgEntity
            }
            when (actionType) {
                ACTION_TYPE_FANS -> {
                    (holder.itemView as MessageNormalItemView).title = context.getString(R.string.message_item_fans)
                    (holder.itemView as MessageNormalItemView).leftIcon = context.resources.getDrawable(R.mipmap.ic_message_fans)
                    (holder.itemView as MessageNormalItemView).tips = callback.onFansCount()
                    holder.itemView.setOnClickListener {
                        if (!isFastClick()) {
                            callback.onSetFansCount(0)
                            ImSessionData.getInstance(context).messageFansAllRead()
                            internalStartActivity(context, MessageActivity::class.java, arrayOf("message_type" to "fans"))
                            if (callback.onFansCount() != 0) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                ACTION_TYPE_LIKE -> {
                    (holder.itemView as MessageNormalItemView).title = context.getString(R.string.message_item_like)
                    (holder.itemView as MessageNormalItemView).tips = callback.onLikeCount()
                    (holder.itemView as MessageNormalItemView).leftIcon = context.resources.getDrawable(R.mipmap.ic_message_like)
                    holder.itemView.setOnClickListener {
                        if (!isFastClick()) {
                            callback.onSetLikeCount(0)
                            ImSessionData.getInstance(context).messageLikeAllRead()
                            internalStartActivity(context, MessageActivity::class.java, arrayOf("message_type" to "like"))
                            if (callback.onLikeCount() != 0) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                ACTION_TYPE_COMMENT -> {
                    (holder.itemView as MessageNormalItemView).title = context.getString(R.string.message_item_comment)
                    (holder.itemView as MessageNormalItemView).tips = callback.onCommentCount()
                    (holder.itemView as MessageNormalItemView).leftIcon = context.resources.getDrawable(R.mipmap.ic_message_comment)
                    holder.itemView.setOnClickListener {
                        if (!isFastClick()) {
                            callback.onSetCommentCount(0)
                            ImSessionData.getInstance(context).messageCommentAllRead()
                            internalStartActivity(context, MessageActivity::class.java, arrayOf("message_type" to "comment"))
                            if (callback.onCommentCount() != 0) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                ACTION_TYPE_NOTICE -> {
                    (holder.itemView as MessageNoticeItemView).title = title
                    (holder.itemView as MessageNoticeItemView).desc = desc
                    NetImgUtils.mInstance.displayCircleImage(icon, holder.itemView.findViewById(R.id.item_icon) as NetImgView, R.mipmap.my_default_portrait_dark)
                    (holder.itemView as MessageNoticeItemView).tips = callback.onNoticeCount()
                    (holder.itemView as MessageNoticeItemView).time = Utils.getTime(context, time)
                    holder.itemView.setOnLongClickListener {
                        callback.onNoticeLongClick(sessionMsgEntity)
                        true
                    }
                    holder.itemView.setOnClickListener {
                        if (!isFastClick()) {
                            callback.onSetNoticeCount(0)
                            ImSessionData.getInstance(context).messageNoticeAllRead()
                            context.startImChat(context.getString(R.string.message_item_notice), Constants.MESSAGE_NOTICE_PA.toString(), context.getString(R.string.message_item_notice), false)
                            if (callback.onNoticeCount() != 0) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                ACTION_TYPE_HELPER -> {
                    (holder.itemView as MessageNoticeItemView).title = title
                    (holder.itemView as MessageNoticeItemView).desc = desc
                    NetImgUtils.mInstance.displayCircleImage(icon, holder.itemView.findViewById(R.id.item_icon) as NetImgView, R.mipmap.my_default_portrait_dark)
                    (holder.itemView as MessageNoticeItemView).tips = callback.onHelperCount()
                    (holder.itemView as MessageNoticeItemView).time = Utils.getTime(context, time)
                    holder.itemView.setOnLongClickListener {
                        callback.onNoticeLongClick(sessionMsgEntity)
                        true
                    }
                    holder.itemView.setOnClickListener {
                        if (!isFastClick()) {
                            callback.onSetHelperCount(0)
                            ImSessionData.getInstance(context).messageHelperAllRead()
                            context.startImChat(context.getString(R.string.message_item_notice), Constants.MESSAGE_HELPER_PA.toString(), context.getString(R.string.message_item_notice), false)
                            if (callback.onHelperCount() != 0) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
            return when (viewType) {
                VIEW_TYPE_NORMAL -> {
                    MessageHolder(MessageNormalItemView(context))
                }
                VIEW_TYPE_NOTICE -> {
                    MessageHolder(MessageNoticeItemView(context))
                }
                else -> {
                    MessageHolder(MessageNormalItemView(context))
                }
            }
        }

        interface OnAdapterCallback {
            fun onSetFansCount(count: Int)
            fun onSetLikeCount(count: Int)
            fun onSetCommentCount(count: Int)
            fun onSetNoticeCount(count: Int)
            fun onSetHelperCount(count: Int)
            fun onFansCount(): Int
            fun onLikeCount(): Int
            fun onCommentCount(): Int
            fun onNoticeCount(): Int
            fun onHelperCount(): Int
            fun onNoticeLongClick(sessionMsgEntity: SessionMsgEntity)
        }

    }
}
