/*
 * A collapsed entry bar for the Q&A card. It inflates its layout into itself, shows a tag text
 * (defaulting to a string resource) plus a title and icon supplied by callers, and applies a
 * skinned background and text colour. A tap on the container is dropped if it counts as a fast
 * click; otherwise it notifies the listener to unfold and then hides this view, and callers must
 * make it visible again themselves. The view implements ReduxView, but its render is empty, so
 * state changes do not update it.
 */
package com.baidu.searchbox.live.qacard.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LiveTagView

/**
 * 问答卡收起控件
 */
class QaPlayBackEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {

    var listener: OnEntranceClickListener? = null
    private lateinit var mRootView: View
    private lateinit var mFoldIcon: ImageView
    private lateinit var mFoldTitle: TextView
    private lateinit var mTitleLiveTag: LiveTagView

    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout to this RelativeLayout, so the lookups
        // below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_qa_playback_entrance_layout, this)

        mRootView = view.findViewById(R.id.liveshow_qa_playback_entrance_container)
        mRootView.setOnClickListener(this)

        mTitleLiveTag = view.findViewById(R.id.liveshow_qa_playback_entrance_fold_tag)

        mFoldTitle = view.findViewById(R.id.liveshow_qa_playback_entrance_fold_title)

        mFoldIcon = view.findViewById(R.id.liveshow_qa_playback_entrance_fold)

        // The default tag text comes from the SDK's R, not the business R imported above, and
        // setLiveTagTitle can replace it later.
        val liveQaEntranceTitleTag = context.resources.getString(com.baidu.searchbox.live.sdk.R.string.liveshow_qa_playback_entrance_text_complete)
        mTitleLiveTag.setLivingInfoNoBg(liveQaEntranceTitleTag)
        updateUI()
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_qa_playback_bg)
        SkinUtils.setViewTextColor(mFoldTitle, R.color.liveshow_gc1)
    }

    override fun onClick(v: View?) {
        when (v) {
            mRootView -> {
                // When FastClickHelper reports a fast click, the tap is ignored completely: there
                // is no callback, and the view stays visible.
                if (FastClickHelper.isFastClick()) return
                listener?.unFoldEntrance()
                // Hiding happens after the callback, so the view is still visible while
                // unFoldEntrance runs.
                this.visibility = View.GONE
            }
        }
    }

    fun setIconImage(drawable: Drawable) {
        mFoldIcon.setBackgroundDrawable(drawable)
    }

    fun setLiveTagTitle(tag: String?) {
        // Null or empty tags are ignored, and the previously shown tag text stays.
        if (TextUtils.isEmpty(tag)) return
        tag?.let {
            mTitleLiveTag.setLivingInfoNoBg(tag)
        }
    }

    fun setTitle(title: String) {
        mFoldTitle.text = title
    }

    override fun render(state: LiveState) {
    }

    interface OnEntranceClickListener {
        fun unFoldEntrance()
    }
}
