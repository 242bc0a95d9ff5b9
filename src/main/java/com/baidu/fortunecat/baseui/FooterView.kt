/*
 * A footer that stacks three inflated children (loading, complete, empty) in one FrameLayout and
 * shows at most one of them at a time. Each IFooterView state method sets the footer's own
 * visibility and all three children together, so the last state called decides what is on screen.
 * The footer starts GONE and stays hidden until a state method runs. Subclasses can swap the
 * complete and empty layouts by overriding the two layout-id getters. Those getters are called
 * from the constructor, so an override runs before the subclass's own property initializers.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.utils.R

open class FooterView : FrameLayout, IFooterView {
    /**
     * Read only by complete(). When it is false, complete() makes the footer visible with every
     * child hidden. Changing it has no effect until complete() is called again.
     */
    var isShowcompleteView: Boolean = true
    private lateinit var mLoadingView: View
    private lateinit var mComplateView: View
    private  lateinit var mEmptyView: View

    constructor(context: Context) : super(context) {
        inflateViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews()
    }

    private fun inflateViews() {
        // Starts GONE so the footer takes no space before the first state call.
        visibility = View.GONE
        // One params object is shared by all three children and by the footer itself: full width
        // and content height.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val mInflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and then added with the shared params, so the layout
        // roots' own params are replaced.
        mLoadingView =
            mInflater.inflate(R.layout.footer_loading_view, this, false)
        mComplateView =
            mInflater.inflate(getComoleteViewId(), this, false)
        mEmptyView =
            mInflater.inflate(getEmptyViewId(), this, false)
        addView(mLoadingView, layoutParams)
        addView(mComplateView, layoutParams)
        addView(mEmptyView, layoutParams)
        this.layoutParams = layoutParams
    }


    /**
     * findViewById returns the first tv_footer_complete in child order (loading, complete, empty).
     * Nothing happens if no child has that id.
     */
    fun setFooterCompleteText(string: String) {
        this.findViewById<TextView>(R.id.tv_footer_complete)?.text = string
    }
    fun setFooterCompleteTextEmpty(){
        this.findViewById<TextView>(R.id.tv_footer_complete)?.text = ""
    }

    /**
     * Called while the constructor runs, from inflateViews.
     */
    open public fun getComoleteViewId(): Int {
        return R.layout.footer_complete_view
    }
    open public fun getEmptyViewId(): Int {
        return R.layout.footer_complete_view
    }
    fun getTvCompleteView(): TextView? {
        return this.findViewById<TextView>(R.id.tv_footer_complete)
    }

    override fun complete() {
        visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        if(isShowcompleteView){
            mComplateView.visibility = View.VISIBLE
        }else{
            mComplateView.visibility = View.GONE
        }
        mEmptyView.visibility = View.GONE
    }

    override fun loading() {
        visibility = View.VISIBLE
        mLoadingView.visibility = View.VISIBLE
        mComplateView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }

    override fun gone() {
        visibility = View.GONE
        mLoadingView.visibility = View.GONE
        mComplateView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }

    override fun empty() {
        visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        mComplateView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
    }

    /**
     * Unlike gone(), this keeps the footer's space reserved in the layout.
     */
    override fun invisible() {
        visibility = View.INVISIBLE
        mLoadingView.visibility = View.INVISIBLE
        mComplateView.visibility = View.INVISIBLE
        mEmptyView.visibility = View.INVISIBLE
    }
}
