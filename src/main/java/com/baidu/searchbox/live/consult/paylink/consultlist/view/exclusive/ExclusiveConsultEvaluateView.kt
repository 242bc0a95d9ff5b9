/*
 * Shows a consultation review summary as a self-inflating ConstraintLayout: a total count, a star
 * score, an optional "view all" link, and at most three review rows. The constructor inflates the
 * layout and binds every child view, so setData can be called at any time afterwards and as often
 * as needed. Each call overwrites the count, visibility and score, and rebuilds the review rows.
 * Clicks and report events go out through the optional page listener.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view.exclusive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.view.ExclusiveConsultRootView
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultEvaluateContentInfo
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultEvaluateInfo
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.commonbar.topbar.RatingStarView.RatingStarView
import org.json.JSONObject

class ExclusiveConsultEvaluateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Row cap: the loop in setData stops at index 3, so the fourth and later entries are never
         * looked at.
         */
        const val SIZE_MAX_SHOW_EVALUATE = 3
        /**
         * A score above this is still passed unchanged to the star view, but its text is clamped
         * to "5.0".
         */
        const val MAX_VALUE_EVALUATE = 5.0
        const val MIN_VALUE_EVALUATE = 0

    }

    private lateinit var mEvaluateCountView: TextView
    private lateinit var mEvaluateListContainer: LinearLayout
    private lateinit var mEvaluateStarView: RatingStarView
    private lateinit var mEvaluateStartValueView: TextView
    private lateinit var mViewAllText: TextView
    private lateinit var mViewAllArrow: ImageView

    init {
        initView()
    }

    private fun initView() {
        // With this view as root, the inflated layout is attached here and the returned view is
        // this view, so the lookups below search its own children.
        val view = LayoutInflater.from(context).inflate(
            R.layout.liveshow_exclusive_consult_evaluate_layout,
            this
        )

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The padding is 15dp on the sides and 22dp on top, with none at the bottom; the 26dp
        // bottom margin on each review row supplies the space below the last row.
        setPadding(
            DeviceUtil.ScreenInfo.dp2px(context, 15f),
            DeviceUtil.ScreenInfo.dp2px(context, 22f),
            DeviceUtil.ScreenInfo.dp2px(context, 15f),
            0
        )
        SkinUtils.setBackgroundResource(this, R.drawable.liveshow_exculsive_consult_model_bg)
        mEvaluateCountView = view.findViewById(R.id.live_consult_evaluate_count)
        mViewAllText = view.findViewById(R.id.live_consult_evaluate_view_all)
        mViewAllArrow = view.findViewById(R.id.live_consult_evaluate_view_all_arrow)
        mEvaluateStarView = view.findViewById(R.id.live_consult_evaluate_star)
        mEvaluateStartValueView = view.findViewById(R.id.live_consult_evaluate_value)
        mEvaluateListContainer = view.findViewById(R.id.live_consult_evaluate_list)
        SkinUtils.setViewTextColor(mEvaluateCountView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mViewAllText, R.color.liveshow_alc54)

    }

    /**
     * 设置评论数据
     */
    fun setData(
        evaluateInfo: ExclusiveConsultEvaluateInfo?,
        listener: ExclusiveConsultRootView.OnPageEventListener? = null
    ) {
        // A null info returns without changing anything, so the views keep whatever the previous
        // call showed.
        evaluateInfo?.let {
            //设置评论总数
            val count =
                if (it.valueCount >= 100000) {
                    resources.getString(R.string.liveshow_consult_number_max)
                } else {
                    NumberUtils.convertNumber(it.valueCount.toDouble())
                }
            mEvaluateCountView.text =
                resources.getString(
                    R.string.liveshow_consult_evaluate_count,
                    count
                )

            // The text and arrow are shown or hidden together, but only the text gets a click
            // listener.
            if (it.valueUrl.isNullOrEmpty()) {
                mViewAllText.visibility = View.GONE
                mViewAllArrow.visibility = View.GONE
            } else {
                mViewAllText.visibility = View.VISIBLE
                mViewAllArrow.visibility = View.VISIBLE
                //点击查看全部评论跳链接
                mViewAllText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The link scheme is sent before the click report, and the report carries
                        // an empty JSON object.
                        listener?.onScheme(evaluateInfo.valueUrl)
                        listener?.onUbc(
                            ConsultAction.UBCReportConsultList1V1Click(
                                "allevaluate_btn",
                                JSONObject()
                            )
                        )
                    }
                })
            }

            //设置评分
            if (it.valueScore <= 0) {
                mEvaluateStarView.visibility = View.GONE
                mEvaluateStartValueView.visibility = View.GONE
            } else {
                mEvaluateStarView.visibility = View.VISIBLE
                mEvaluateStartValueView.visibility = View.VISIBLE
                mEvaluateStarView.setRating(it.valueScore.toFloat())
                mEvaluateStartValueView.text = if (it.valueScore > MAX_VALUE_EVALUATE) {
                    MAX_VALUE_EVALUATE.toString()
                } else {
                    it.valueScore.toString()
                }
            }

            //添加评论Item
            if (mEvaluateListContainer.childCount > 0) {
                mEvaluateListContainer.removeAllViews()
            }
            evaluateInfo?.valueList?.let {
                // Null entries are skipped but still use up one of the three slots; for [a, null,
                // b, c], only a and b are shown.
                for ((index, value) in it.withIndex()) {
                    if (index < SIZE_MAX_SHOW_EVALUATE) {
                        value?.let {
                            addEvaluateItemView(value)
                        }
                    } else {
                        break
                    }
                }
            }
        }
    }

    /**
     * Builds one review row with a 26dp gap below it. The row is attached to the container before
     * it receives its data.
     */
    private fun addEvaluateItemView(value: ExclusiveConsultEvaluateContentInfo?) {
        val itemView = ExclusiveConsultEvaluateItemView(context)
        val itemParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        itemParams.bottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 26f)
        mEvaluateListContainer.addView(
            itemView,
            itemParams
        )
        itemView.setData(value)
    }

}
