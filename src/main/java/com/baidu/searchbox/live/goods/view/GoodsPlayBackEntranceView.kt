/*
 * Shows one of two alternate containers, a fold container holding a tag and a title and a fast
 * container, and callers switch between them with showFastContainer and showFoldContainer. Each of
 * those calls leaves exactly one of the two visible. All views are looked up in initView during
 * construction, so later calls can use the lateinit fields. A click on the root container that
 * passes the fast-click check calls unFoldEntrance on the optional listener and then hides the
 * whole view. The title is supplied by setTitle, while the tag text comes from a string resource
 * and is set only once.
 */
package com.baidu.searchbox.live.goods.view

import android.content.Context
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

class GoodsPlayBackEntranceView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
        ReduxView<LiveState>, View.OnClickListener {

    /**
     * The only view given this class as its click listener, so onClick only reacts when v is this
     * view.
     */
    private lateinit var mRootView: View

    /**
     * Alternates with mFastContainer; it is also the view that receives the skin background in
     * updateUI.
     */
    private lateinit var mFoldContainer: View

    private lateinit var mTitleLiveTag: LiveTagView

    private lateinit var mFoldTitle: TextView

    private lateinit var mFoldIcon: ImageView

    private lateinit var mFastContainer: View

    var listener: OnEntranceClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_goods_playback_entrance_layout, this)
        mRootView = findViewById(R.id.liveshow_goods_playback_entrance_container)
        mRootView.setOnClickListener(this)
        mFoldContainer = findViewById(R.id.liveshow_goods_playback_entrance_fold_container)
        mTitleLiveTag = findViewById(R.id.liveshow_goods_playback_entrance_fold_tag)
        mFoldTitle = findViewById(R.id.liveshow_goods_playback_entrance_fold_title)
        mFoldIcon = findViewById(R.id.liveshow_goods_playback_entrance_fold)

        // The tag text is fixed at construction from a string resource in a different R class, and
        // setTitle never changes it.
        mTitleLiveTag.setLivingInfoNoBg(context.resources.getString(com.baidu.searchbox.live.sdk.R.string.liveshow_goods_playback_entrance_text))
        mFastContainer = findViewById(R.id.liveshow_goods_playback_entrance_fast_container)
        // Runs last because it reads mFoldContainer and mFoldTitle, which must already be
        // assigned.
        updateUI()
    }

    override fun render(state: LiveState) {}

    private fun updateUI() {
        SkinUtils.setBackgroundResource(mFoldContainer, R.drawable.liveshow_goods_playback_bg)
        SkinUtils.setViewTextColor(mFoldTitle, R.color.liveshow_gc1)
    }

    override fun onClick(v: View?) {
        when (v) {
            mRootView -> {
                // Taps that FastClickHelper reports as fast return early, so the listener is not
                // called and the view stays visible.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                listener?.unFoldEntrance()
                // The whole entrance is hidden after the callback, whichever container was
                // showing; nothing in this class shows it again.
                visibility = View.GONE
            }
        }
    }

    fun setTitle(title: String) {
        // Changes only the fold title's text; the tag text stays as set in initView.
        mFoldTitle.text = title
    }

    fun showFastContainer() {
        mFastContainer.visibility = View.VISIBLE
        mFoldContainer.visibility = View.GONE
    }

    fun showFoldContainer() {
        mFastContainer.visibility = View.GONE
        mFoldContainer.visibility = View.VISIBLE
    }

    interface OnEntranceClickListener {
        fun unFoldEntrance()
    }
}
