/*
 * Lists up to three comments from a card inside a rounded, padded box. When the total comment
 * count is above three, it adds a fourth row reading "all N comments". Assigning comments sizes
 * and fills the rows, and it reads commentsNum, so set commentsNum first. Rows are only ever added
 * and never removed: unused rows are hidden, so the same text views are reused across assignments.
 * A tap anywhere on the box runs onCommentsClickCallback.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlin.math.min

class FocusListCommentsView : LinearLayout {

    private var maxCommentLength = 3

    var comments: List<CommentEntity>? = null

        set(value) {
            field = value

            // A null list leaves the existing rows exactly as they were.
            if (value == null) {
                return
            }

            // When the total exceeds three, four rows are used, the last one being the footer. For
            // example, commentsNum 10 gives min(10, 4) = 4. Otherwise the count is the list size
            // capped at three, so two comments give 2.
            val commentsNumber = if (commentsNum > maxCommentLength) {
                min(commentsNum.toInt(), maxCommentLength + 1)
            } else {
                min(value.size, maxCommentLength)
            }

            // Only missing rows are created; surplus rows from an earlier, larger assignment stay
            // and are hidden below.
            val delta = commentsNumber - childCount

            if (delta > 0) {
                repeat(delta) {
                    createTextView()
                }
            }


            if (childCount > 0) {
                repeat(childCount) { index ->
                    val view = getChildAt(index) as? EllipsizeTextView

                    view?.setLineSpacing(dp2px(3).toFloat(), 1f)

                    view?.apply {
                        // 超出最多展示条数，不展示
                        if (index > commentsNumber - 1) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE

                            // 显示全部xx条评论
                            if (childCount == maxCommentLength + 1 && index == childCount - 1) {
                                // With four rows, the footer row is visible only when
                                // commentsNumber is 4, so this text appears only when the total
                                // exceeds three.
                                text = "全部${commentsNum}条评论"

                                val margin = dp2px(2)

                                // 距离上面评论2dp
                                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin

                                setTextColor(Color.parseColor("#C9A687"))
                            } else if (index <= value.size - 1) {
                                setCommentData(value[index], 1)

                                setTextColor(Color.parseColor("#B9B1A7"))
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

    /**
     * The comments setter reads this value.
     */
    var commentsNum: Long = 0

    var onCommentsClickCallback: (() -> Unit)? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Creates one row with 12dp text, the comment colour and a 5dp gap below it, and appends it to
     * the end of the column.
     */
    private fun createTextView() {
        addView(EllipsizeTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            setTextColor(Color.parseColor("#B9B1A7"))

            colorIntComment = Color.parseColor("#B9B1A7")

            setIncludeFontPadding(false)

            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp2px(5)
            }
        })
    }

    private fun setupViews() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = VERTICAL

        val shape = GradientDrawable()
        // GradientDrawable takes the radius in pixels, so it is not scaled by density.
        shape.cornerRadius = 13f
        shape.setColor(resources.getColor(R.color.color_3E3833, null))

        background = shape

        // The bottom padding is smaller because each row already carries a 5dp bottom margin.
        setPadding(dp2px(9), dp2px(8), dp2px(9), dp2px(3))

        setOnClickListener {
            onCommentsClickCallback?.invoke()
        }
    }
}
