/*
 * Inflates a clickable entrance row with a title, a prefix label, a live-status tag and a fold
 * icon, and exposes setters the host calls to fill it. Taps on the inflated container pass a
 * fast-click guard before reaching the listener. The prefix label and the status tag trade
 * visibility, so whichever of setTitle or showStatus runs last decides the prefix. render does
 * nothing with the state.
 */
package com.baidu.searchbox.live.consult.component.view

import android.content.Context
import android.graphics.drawable.Drawable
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

class ConsultQaCardEntranceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {
  /**
   * All views are bound in initView, which init runs, so the setters can be called as soon as the
   * view is constructed.
   */
  private lateinit var mRootView: View
  private lateinit var mTitleLiveTag: LiveTagView
  private lateinit var mTitle: TextView
  private lateinit var mTitlePrefix: TextView
  private lateinit var mFoldIcon: ImageView

  var listener: OnEntranceClickListener? = null

  init {
    initView()
  }

  override fun onClick(v: View?) {
    if (v == mRootView) {
      // Rapid repeat taps are dropped here and never reach the listener.
      if (FastClickHelper.isFastClick()) {
        return
      }
      listener?.onClick()
    }
  }

  private fun initView() {
    LayoutInflater.from(context).inflate(R.layout.liveshow_consult_qa_card_entrance_layout, this)
    mRootView = findViewById(R.id.liveshow_consult_qa_card_entrance_container)
    mRootView.setOnClickListener(this)
    mTitleLiveTag = findViewById(R.id.liveshow_consult_qa_card_entrance_tag)
    // The tag and the prefix start hidden until showStatus or setTitle reveals one of them.
    mTitleLiveTag.visibility = View.GONE
    mTitle = findViewById(R.id.liveshow_consult_qa_card_entrance_title)
    mTitlePrefix = findViewById(R.id.liveshow_consult_qa_card_entrance_title_prefix)
    mTitlePrefix.visibility = View.GONE
    mFoldIcon = findViewById(R.id.liveshow_consult_qa_card_entrance_fold)
    updateUI()
  }

  fun setIconImage(icon: Drawable) {
    // This sets the background, not the image source, so the drawable is stretched to the view's
    // bounds.
    mFoldIcon.background = icon
  }

  private fun updateUI() {
    SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_qa_playback_bg)
    SkinUtils.setViewTextColor(mTitle, R.color.liveshow_gc1)
    SkinUtils.setViewTextColor(mTitlePrefix, R.color.liveshow_alc91)
  }

  fun setTitle(title: String?) {
    mTitle.text = title
    // For example, setTitle(null) clears the text and hides the prefix.
    if (title.isNullOrEmpty()) {
      mTitlePrefix.visibility = View.GONE
    } else {
      mTitlePrefix.visibility = View.VISIBLE
    }
  }

  fun setRightArrowVisibility(visibility: Int) {
    mFoldIcon.visibility = visibility
  }

  fun setPlayingStatus(statusStr: String?) {
    // A null status leaves the tag unchanged, and this never makes the tag visible; showStatus
    // must do that.
    statusStr?.let {
      mTitleLiveTag.setLivingInfoNoBg(it)
      mTitleLiveTag.startLottieNoBg()
    }
  }

  fun showStatus(statusVisibility: Int) {
    mTitleLiveTag.visibility = statusVisibility
    // VISIBLE hides the prefix, while INVISIBLE or GONE shows it even if the title is empty.
    mTitlePrefix.visibility = if (statusVisibility == View.VISIBLE) {
      View.GONE
    } else {
      View.VISIBLE
    }
  }

  interface OnEntranceClickListener {
    fun onClick()
  }

  override fun render(state: LiveState) {

  }
}
