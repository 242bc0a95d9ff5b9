/*
 * Shows a card's detail page in a web view that sizes its height to its content, with an optional
 * topic tag below or beside it as the layout places it. Each constructor calls setupViews. It
 * inflates the layout, puts a new FCWebView into the web container and, when an activity can be
 * found, creates a JSEventHandler for that activity and web view and registers it on the default
 * EventBus. onActivityDestroy unregisters that handler, but only if this object has been added as
 * an observer to a lifecycle. setData and setDetailPageUrl both load into the same web view, so
 * the later call's URL wins.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.fortunecat.R
import com.baidu.fortunecat.hybrid.FCWebView
import com.baidu.fortunecat.hybrid.JSEventHandler
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView
import com.baidu.fortunecat.videoplayer.getActivity
import org.greenrobot.eventbus.EventBus

class LongImageTextContentTemp : LinearLayout, LifecycleObserver{
    private lateinit var mDetailWebView: FCWebView

    private lateinit var mJSEventHandler: JSEventHandler

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.long_imagetext_detail_content_temp_layout, this)
        mDetailWebView = FCWebView(context)
        mDetailWebView.isWrapContentHeight = true
        mDetailWebView.isHorizontalScrollBarEnabled = false
        mDetailWebView.isVerticalScrollBarEnabled = false

        // Added at full width with a starting height of 1 pixel. If the layout has no
        // web_container, the web view is never attached but still loads URLs.
        findViewById<LinearLayout>(R.id.web_container)?.addView(
            mDetailWebView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                1
            )
        )

        // getActivity may yield null. In that case no handler is created or registered, and
        // mJSEventHandler stays uninitialized.
        getActivity(this@LongImageTextContentTemp)?.also {
            mJSEventHandler = JSEventHandler(it, mDetailWebView)
            EventBus.getDefault().register(mJSEventHandler)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // The guard avoids touching an uninitialized lateinit handler when no activity was found
        // during setup.
        if (::mJSEventHandler.isInitialized) {
            EventBus.getDefault().unregister(mJSEventHandler)
        }
    }

    fun setData(entity: ForumCardEntity) {
        mDetailWebView.loadUrl(entity.detailUrl)
        // Comparing with true treats a null relatedTopic the same as an invalid one, so the tag is
        // hidden.
        if (entity.relatedTopic?.isValid() == true) {
            findViewById<TopicDarkTagView>(R.id.topic_tag)?.solidBackgroundColor = resources.getColor(R.color.color_F5F5F5)
            findViewById<TopicDarkTagView>(R.id.topic_tag)?.visibility = View.VISIBLE
            findViewById<TopicDarkTagView>(R.id.topic_tag)?.topicEntity = entity.relatedTopic
        }else{
            findViewById<TopicDarkTagView>(R.id.topic_tag)?.visibility = View.GONE
        }

    }

    fun setDetailPageUrl(url: String?) {
        mDetailWebView.loadUrl(url)
    }
}
