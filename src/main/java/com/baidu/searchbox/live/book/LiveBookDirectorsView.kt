/*
 * Shows one lecturer's avatar, name and description in a card. The layout is inflated and the card
 * background comes from ColorParserHelper.generateBtnBg, both once at construction; bindData only
 * fills in the three views afterwards.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveSubscriptionInfo
import com.baidu.searchbox.live.utils.ColorParserHelper
import com.facebook.drawee.view.SimpleDraweeView

class LiveBookDirectorsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: LinearLayout
    private lateinit var avatarView: SimpleDraweeView
    private lateinit var nameView: TextView
    private lateinit var descView: TextView

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_book_directors_info_layout, this)
        rootView = findViewById(R.id.liveshow_book_director_info_root)
        avatarView = findViewById(R.id.liveshow_book_director_avatar)
        nameView = findViewById(R.id.liveshow_book_director_name)
        descView = findViewById(R.id.liveshow_book_director_desc)
        rootView.setBackgroundDrawable(ColorParserHelper.generateBtnBg(getContext(), 9, "#FFF5F5F5"))
    }

    /**
     * A null item leaves the views unchanged, so content from an earlier bind stays on screen. A
     * non-null item copies avatar, name and description into the views exactly as they are, with
     * no empty checks.
     */
    fun bindData(item: LiveSubscriptionInfo.LiveSubscriptionLectureInfo?) {
        item?.apply {
            avatarView.setImageURI(avatar)
            nameView.text = name
            descView.text = description
        }
    }
}
