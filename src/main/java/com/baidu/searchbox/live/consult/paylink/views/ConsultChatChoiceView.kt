/*
 * A panel that lists consultation options vertically, shows the anchor's and the logged-in user's
 * portraits, and offers an anonymity checkbox and a confirm button. Construction inflates the
 * layout and wires every view; render reacts only to ShowConsultChatChoiceAction, filling the
 * portraits and the list. On confirm, the adapter's current selection is stamped with the checkbox
 * state before it is handed to the supplied listener.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.LiveConsultChatAdapter
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class ConsultChatChoiceView @JvmOverloads constructor(
        context: Context, var listener: ConsultChatButtonClickListener
) : RelativeLayout(context), ReduxView<LiveState> {
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned last in initView, after the confirm click handler that reads it is registered; this
     * works because a click cannot arrive before construction ends.
     */
    private lateinit var adapter: LiveConsultChatAdapter
    private lateinit var mUserPortrait: SimpleDraweeView
    private lateinit var mAnchorPortrait: SimpleDraweeView
    private lateinit var consultChatButton: Button
    private var closeImage: ImageView? = null
    private var mAudioChatAnonymityText: TextView? = null
    private var mAudioChatAnonymityBox: CheckBox? = null
    private var mCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private lateinit var mRootView: View

    interface ConsultChatButtonClickListener {
        fun onClick(data: LiveConsultListConfInfo?)
    }

    init {
        initView()
        mCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {}
        }
    }

    private fun initAnonymityCheck() {
        mAudioChatAnonymityBox = mRootView.findViewById(R.id.live_consult_chat_anonymity_check)
        mAudioChatAnonymityText = mRootView.findViewById(R.id.live_consult_chat_anonymity_text)
        SkinUtils.setViewTextColor(mAudioChatAnonymityText, R.color.liveshow_gc1)
        mAudioChatAnonymityBox?.setOnCheckedChangeListener(mCheckedChangeListener)
        val drawable = SkinUtils.getDrawable(context.resources, R.drawable.liveshow_consult_chat_anonymity_check_bg)
        mAudioChatAnonymityBox?.setButtonDrawable(drawable)

        // Tapping the label flips the checkbox, so the text shares its touch target.
        mAudioChatAnonymityText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This requires the checkbox to exist in the inflated layout, since the non-null
                // assertion fails otherwise.
                val isChecked: Boolean = mAudioChatAnonymityBox?.isChecked!!
                mAudioChatAnonymityBox?.isChecked = !isChecked
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        val mLayoutInflater = LayoutInflater.from(context)
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // lookups through mRootView and plain findViewById find the same children.
        mRootView = mLayoutInflater.inflate(R.layout.liveshow_consult_chat_choice_layout, this)
        recyclerView = findViewById(R.id.consult_chat_choice)
        mUserPortrait = mRootView.findViewById(R.id.mUserPortrait)
        mAnchorPortrait = mRootView.findViewById(R.id.mAnchorPortrait)
        consultChatButton = mRootView.findViewById(R.id.consult_chat_btn)
        closeImage = mRootView.findViewById(R.id.consult_chat_choice_back)
        // This must follow the inflate call, because initAnonymityCheck looks its views up through
        // mRootView.
        initAnonymityCheck()
        consultChatButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adapter.getCurrentData()?.run {
                    // 记录复选框的状态 即是否匿名
                    isAnonymity = mAudioChatAnonymityBox?.isChecked!!
                }
                // With no selection the run block above is skipped and the listener still gets
                // called with whatever getCurrentData returns, possibly null.
                listener.onClick(adapter.getCurrentData())
            }
        })
        layoutManager = LinearLayoutManager(context)
        // A vertical manager stacks the options top to bottom.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        adapter = LiveConsultChatAdapter(context)
        recyclerView.adapter = adapter
    }


    /**
     * If the back image is missing from the layout, the listener is silently not attached.
     */
    fun setCloseImageListener(listener: View.OnClickListener) {
        closeImage?.setOnClickListener(listener)
    }

    /**
     * Both arguments go to the adapter unchanged, including a null list; the adapter decides how
     * isUseYYCoin affects its rows.
     */
    fun setData(list: java.util.ArrayList<LiveConsultListConfInfo>?, isUseYYCoin: Boolean) {
        adapter.setData(list, isUseYYCoin)

    }

    /**
     * Each portrait is set only when its image33 URL is non-empty. With a null bean, user info or
     * URL, the earlier image stays, so repeated calls never clear a portrait.
     */
    fun setPortrait(bean: LiveBean?) {

        val anchorUserInfo = bean?.anchorUserInfo
        anchorUserInfo?.run {
            if (portraitInfo?.image33.isNullOrEmpty().not()) {
                mAnchorPortrait.setImageURI(anchorUserInfo?.portraitInfo?.image33)
            }
        }
        val loginUserInfo = bean?.loginUserInfo
        loginUserInfo?.run {
            if (portraitInfo?.image33.isNullOrEmpty().not()) {
                mUserPortrait.setImageURI(loginUserInfo?.portraitInfo?.image33)
            }
        }
    }

    /**
     * Every other action is ignored. When liveBean is null, the portraits stay as they are and the
     * coin flag defaults to false, so the list still loads from the action's dataList.
     */
    override fun render(state: LiveState) {
        val action = state.action
        if (action is ConsultAction.ShowConsultChatChoiceAction) {
            setPortrait(state.liveBean)
            setData(action.dataList, state.liveBean?.isUseYYCoin() ?: false)
        }
    }

}
