/*
 * A LinearLayout that shows a live room's identification queue: an open/closed status label, a
 * pending-count label and a vertical list of queued users. Tapping a list item opens a detail
 * dialog, and its accept and reject actions are passed on to the two public callbacks. After
 * updateIdentifyStatus has run once, setIdentifyFirst stops changing the labels, so it only sets
 * up the initial state.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyDetailRefuseDialog
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.lemon.live.model.LiveUserInfoEntity
import kotlinx.android.synthetic.main.live_room_identify_queue_view.view.*

class LiveRoomIdentifyQueueView : LinearLayout {

    // updateIdentifyStatus sets this to true and nothing here resets it, so after that
    // setIdentifyFirst returns without doing anything.
    private var isSetting: Boolean? = false

    // The adapter receives this same list instance, so updates change it in place and then call
    // notifyDataSetChanged instead of replacing it.
    private val queueList: MutableList<LiveUserInfoEntity> = mutableListOf()
    private var liveRoomIdentifyListAdapter: LiveRoomIdentifyListAdapter? = null

    /**
     * 弹窗中点击accept的回调
     */
    var liveHostStartIdentify: ((data: LiveUserInfoEntity?)->Unit)? = null
    /**
     * 弹窗中点击reject的回调
     */
    var liveHostRefuseIdentify: ((data: LiveUserInfoEntity?, reason: String)->Unit)? = null

    private var dialog: LiveIdentifyDetailRefuseDialog? = null

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    fun setIdentifyFirst(isOpen: Boolean) {
        if (isSetting == true) {
            return
        } else {
            setBasicData(isOpen)
        }
    }

    private fun setBasicData(isOpen: Boolean) {
        if (isOpen) {
            tv_live_room_identify_status?.text = resources.getString(R.string.live_room_identify_open)
        } else {
            tv_live_room_identify_status?.text = resources.getString(R.string.live_room_identify_close)
        }
        // The count comes from queueList, so it can differ from a number set earlier through
        // setIdentifyNum.
        tv_live_room_identify_num?.text = "待鉴定(${queueList.size})"
    }

    private fun setupView() {
        View.inflate(context, R.layout.live_room_identify_queue_view, this)
        fl.mMaxHeight = 219.dp2px()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_identify_list.layoutManager = linearLayoutManager
        liveRoomIdentifyListAdapter = LiveRoomIdentifyListAdapter(queueList)
        rv_identify_list.adapter = liveRoomIdentifyListAdapter
        // Each tap builds a new dialog and replaces the stored one; position and entity are
        // assigned after show() is called.
        liveRoomIdentifyListAdapter?.identifyListItemClick = { position, entity ->
            dialog = LiveIdentifyDetailRefuseDialog(context)
            dialog?.show()
            dialog?.position = position
            dialog?.entity = entity
            dialog?.onAcceptClickCallback = {
                liveHostStartIdentify?.invoke(it)
            }
            dialog?.onRejectClickCallback = { data, reason ->
                liveHostRefuseIdentify?.invoke(data, reason)
            }
        }

    }

    // Changes only the label, so queueList and the list stay as they are.
    fun setIdentifyNum(num: Int) {
        tv_live_room_identify_num?.text = "待鉴定($num)"
    }

    // A null list leaves the current items and visibility unchanged; otherwise items are kept in
    // reverse, so input [A, B, C] is shown as C, B, A.
    fun updateIdentifyQueueList(list: List<LiveUserInfoEntity>?) {
        if (list != null) {
            rv_identify_list?.visibility = View.VISIBLE
            queueList.clear()
            queueList.addAll(list)
            queueList.reverse()
            liveRoomIdentifyListAdapter?.notifyDataSetChanged()
        }
    }

    fun updateIdentifyStatus(isOpen: Boolean) {
        isSetting = true
        setBasicData(isOpen)
        // Only this method hides an empty list; updateIdentifyQueueList only ever makes it
        // visible.
        if (queueList.size > 0) {
            rv_identify_list?.visibility = View.VISIBLE
        } else {
            rv_identify_list?.visibility = View.GONE
        }
    }
}
