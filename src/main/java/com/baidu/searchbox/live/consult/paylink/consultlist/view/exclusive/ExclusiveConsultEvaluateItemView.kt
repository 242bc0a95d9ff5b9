/*
 * Shows one evaluation of an exclusive consult as a ConstraintLayout: an avatar, a user name, a
 * star rating with a numeric score, an optional description, a time and a flow of tag chips. The
 * init block inflates the layout into this view, caches the children, and applies skin text
 * colours and the avatar border once. setData then fills those children from an
 * ExclusiveConsultEvaluateContentInfo and builds new tag TextViews on each call.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view.exclusive

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultEvaluateContentInfo
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.LiveShowFlowLayout
import com.baidu.searchbox.live.view.commonbar.topbar.RatingStarView.RatingStarView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class ExclusiveConsultEvaluateItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mPortraitView: SimpleDraweeView
    private lateinit var mUserNameView: TextView
    private lateinit var mEvaluateStarView: RatingStarView
    private lateinit var mEvaluateContentView: TextView
    private lateinit var mTimeView: TextView
    private lateinit var mEvaluateTagsView: LiveShowFlowLayout
    private lateinit var mEvaluateStartValueView: TextView
    init {
        initView()
    }

    private fun initView() {
        // Passing this as root attaches the layout's children directly to this view and returns
        // this view, so the lookups below search this view.
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_exclusive_consult_evaluate_item_view, this)
        mPortraitView = view.findViewById(R.id.live_consult_evaluate_item_portrait)
        mUserNameView = view.findViewById(R.id.live_consult_evaluate_item_username)
        mEvaluateStarView = view.findViewById(R.id.live_consult_evaluate_item_star)
        mEvaluateStartValueView = view.findViewById(R.id.live_consult_evaluate_item_star_value)
        mEvaluateContentView = view.findViewById(R.id.live_consult_evaluate_item_content)
        mTimeView = view.findViewById(R.id.live_consult_evaluate_item_time)
        mEvaluateTagsView = view.findViewById(R.id.live_consult_evaluate_item_tags)
        SkinUtils.setViewTextColor(mUserNameView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mEvaluateStartValueView, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mEvaluateContentView, R.color.liveshow_alc53)
        SkinUtils.setViewTextColor(mTimeView, R.color.liveshow_alc82)
        // A null hierarchy or null rounding params skips the border colour.
        val hierarchy: GenericDraweeHierarchy? = mPortraitView.hierarchy
        val roundingParams: RoundingParams? = hierarchy?.roundingParams
        roundingParams?.setBorderColor(SkinUtils.getColor(resources, R.color.liveshow_host_avatar_border))
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mPortraitView, false)
        mPortraitView.drawable?.colorFilter = null
    }

    /**
     * A null info leaves every child unchanged.
     */
    fun setData(evaluateContentInfo: ExclusiveConsultEvaluateContentInfo?) {
        if (evaluateContentInfo != null) {
            // Clears the previous drawable before loading the new avatar URI.
            mPortraitView.setImageResource(0)
            mPortraitView.setImageURI(evaluateContentInfo.avatar)
            mUserNameView.setText(evaluateContentInfo.userName)
            // The star view receives the score directly as a Float. In the text below, a score of
            // 6.5 shows "5.0", -1 shows "0" and 4.5 shows "4.5".
            mEvaluateStarView.setRating(evaluateContentInfo.score.toFloat())
            // Displayed score is clamped to the 0..5 range
            mEvaluateStartValueView.text = if (evaluateContentInfo.score < 0) {
                "0"
                } else if(evaluateContentInfo.score > 5.0) {
                "5.0"
            } else {
                "${evaluateContentInfo.score}"
            }
            // A null or whitespace-only desc hides the content view and leaves its old text in
            // place but invisible.
            if (evaluateContentInfo.desc.isNullOrBlank()) {
                mEvaluateContentView.visibility = View.GONE
            } else {
                mEvaluateContentView.visibility = View.VISIBLE
                mEvaluateContentView.text = evaluateContentInfo.desc
            }
            mTimeView.text = evaluateContentInfo.time
            // Null tags add nothing. Each tag becomes a centred 11dip TextView with a skinned
            // background and colour, appended in list order after any tag views already in the
            // flow layout.
            evaluateContentInfo.tags?.let {
                for(tag in it) {
                    val tagView = TextView(context)
                    tagView.text = tag
                    tagView.gravity = Gravity.CENTER
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    SkinUtils.setBackgroundResource(tagView, R.drawable.liveshow_exculsive_consult_evaluate_tag_bg)
                    SkinUtils.setViewTextColor(tagView, R.color.liveshow_alc82)
                    mEvaluateTagsView.addView(tagView)
                }
            }
        }
    }
}
