/*
 * Builds the detail header. setType chooses either a short or a long pair of info and content
 * views and adds them to the info_container and content_container frames. setContentData and
 * setDetailPageUrl then forward data to whichever concrete views were created. setType must
 * therefore run first; before it does, both references are null and those calls do nothing.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.ForumCardEntity

class ImageTextDetailHeaderView : LinearLayout {
    private var mContentView: View? = null
    var mInfoView: View? = null
    /**
     * viewPosition and vpStyle are copied into the short info view only when setType creates it,
     * so they must be set before setType to take effect.
     */
    var viewPosition: Int = 0
    var vpStyle: Boolean = true
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.imagetext_detail_header_layout, this)
    }

    fun setContentData(forumCard: ForumCardEntity?) {
        if (forumCard != null) {
            if (mInfoView is ShortImageTextInfoTemp) {
                (mInfoView as ShortImageTextInfoTemp).setData(forumCard)
            } else if (mInfoView is LongImageTextInfoTemp) {
                (mInfoView as LongImageTextInfoTemp).setData(forumCard)
            }
            if (mContentView is ShortImageTextContentTemp) {
                (mContentView as ShortImageTextContentTemp).setData(forumCard)
            } else if (mContentView is LongImageTextContentTemp) {
                (mContentView as LongImageTextContentTemp).setData(forumCard)
            }
        }
    }

    /**
     * A null url is ignored, and the url only reaches a LongImageTextContentTemp; the short
     * content view never receives it.
     */
    fun setDetailPageUrl(url: String?) {
        url?.run {
            if (mContentView is LongImageTextContentTemp) {
                (mContentView as LongImageTextContentTemp).setDetailPageUrl(url)
            }

        }
    }

    fun setType(type: Int) {
        // type 3 is the short image-text content; anything else uses the long layout
        if (type == 3) {
            ShortImageTextInfoTemp(context).run {
                mInfoView = this
                this.mStartPosition = viewPosition
                this.mVpStyle = vpStyle
            }
        } else {
            LongImageTextInfoTemp(context).run {
                mInfoView = this
            }
        }
        findViewById<FrameLayout>(R.id.info_container)?.run {
            addView(mInfoView)
        }

        if (type == 3) {
            ShortImageTextContentTemp(context).run {
                mContentView = this
            }
        } else {
            LongImageTextContentTemp(context).run {
                mContentView = this
                (context as? ComponentActivity)?.lifecycle?.addObserver(this)
            }
        }

        findViewById<FrameLayout>(R.id.content_container)?.run {
            addView(mContentView)
        }

    }
}
