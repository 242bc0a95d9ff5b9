/*
 * Shows a status tag in front of a text block whose first line is indented by the tag's estimated
 * width, so the text starts after the tag and wraps under it. Each status method styles the
 * LiveTagView, then posts to that view to build a span-indented string. The indent comes from
 * measuring the tag text, not from the laid-out tag view. noStatusTag hides the tag and shows the
 * text without any indent.
 */
package com.baidu.searchbox.live.qacard.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.widget.LiveTagView

class LiveTagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var liveTagView: LiveTagView? = null
    private var content: TextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_livetag_textview, this)
        liveTagView = view.findViewById(R.id.playbackView)
        content = view.findViewById(R.id.liveshow_livetag_content)
    }



    /**
     * Returns null for null content so that callers keep the text already shown.
     * LeadingMarginSpan.Standard(margin, 0) indents only the first line, and the span covers the
     * whole string.
     */
    private fun appandText(content: String?, marginLength: Int): SpannableStringBuilder? {
        var stringBuilder: SpannableStringBuilder? = null
        if (content != null) {
            stringBuilder = SpannableStringBuilder(content).apply {
                setSpan(
                    LeadingMarginSpan.Standard(marginLength, 0),0, content.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return stringBuilder
    }

    /**
     * Uses a fresh Paint at 9.57dp text size plus 25dp of padding. For example, with 30px of text
     * at a density of 3, 25dp is 75px, giving 105px. The tag view's own typeface and padding are
     * not consulted.
     */
    private fun measureTagWidth(tag: String?): Int{
        val paint = Paint()
        paint.textSize = DeviceUtil.ScreenInfo.dp2px(context , 9.57F).toFloat()
        val width = (paint.measureText(tag) + DeviceUtil.ScreenInfo.dp2px(context , 25F)).toInt()
        return width
    }


    /**
     * 播放中
     */
    fun livingStatusTextView(liveTag: String?, contentStr : String?){
        // A null tag leaves both the tag and the content unchanged.
        if(liveTag != null){
            liveTagView?.setLivingInfoNoBg(liveTag)
            liveTagView?.visibility = View.VISIBLE
            // Builds the indented text in a posted runnable queued on the tag view after the tag
            // has been updated.
            liveTagView?.post {
                val stringBuilder = appandText(contentStr , measureTagWidth(liveTag))
                if(stringBuilder != null){
                    content?.text = stringBuilder
                }
            }
        }
    }

    /**
     * 播放中 无背景
     */
    fun livingStatusTextViewNoBg(liveTag: String?, contentStr : String?){
        // Same steps as livingStatusTextView: living style without a background, then the indented
        // text.
        if(liveTag != null){
            liveTagView?.setLivingInfoNoBg(liveTag)
            liveTagView?.visibility = View.VISIBLE
            liveTagView?.post {
                val stringBuilder = appandText(contentStr , measureTagWidth(liveTag))
                if(stringBuilder != null){
                    content?.text = stringBuilder
                }
            }
        }
    }



    /**
     * The tag is hidden, so the text is set plain with no leading margin.
     */
    fun noStatusTag(contentStr : String?){
        liveTagView?.visibility = View.GONE
        content?.text = contentStr
    }

    /**
     * 即将预告、已播放
     */
    fun normalStatusNoIcon(normalTag: String?, contentStr: String?){
        // Replay style with the icon hidden; the tag's visibility is not touched here, and the
        // indent still uses the measured text width plus 25dp.
        if(normalTag != null){
            liveTagView?.setReplayInfo(normalTag)
            liveTagView?.hideIcon()
            liveTagView?.post {
                val stringBuilder = appandText(contentStr , measureTagWidth(normalTag))
                if(stringBuilder != null){
                    content?.text = stringBuilder
                }
            }
        }

    }

    /**
     * 即将预告、已播放
     */
    fun normalStatusTextView(normalTag: String?, contentStr: String?) {
        // Replay style with the tag made visible, then the indented text is posted as in the
        // living variants.
        if (normalTag != null) {
            liveTagView?.setReplayInfo(normalTag)
            liveTagView?.visibility = View.VISIBLE
            liveTagView?.post {
                val stringBuilder = appandText(contentStr, measureTagWidth(normalTag))
                if (stringBuilder != null) {
                    content?.text = stringBuilder
                }
            }
        }
    }
}
