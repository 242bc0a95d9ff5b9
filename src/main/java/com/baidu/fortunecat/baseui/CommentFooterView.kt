/*
 * Shows a list footer in one of three states by stacking a loading view, a complete view and an
 * empty view in one frame and switching their visibility. Construction inflates all three and
 * hides the footer. After that, the caller drives it through the IFooterView state methods, each
 * of which sets the footer and all three children at once, so at most one child is visible.
 * Subclasses swap the complete and empty layouts by overriding the two layout-id getters.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.utils.R

open class CommentFooterView : FrameLayout, IFooterView {

  private lateinit var mEmptyView: View
  private lateinit var mLoadingView: View
  private lateinit var mComplateView: View

  constructor(context: Context) : super(context) {
    inflateViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflateViews()
  }

  /**
   * Runs from the constructors, so overrides of getComoleteViewId and getEmptyViewId are called
   * before a subclass's own properties are initialised and must not read them.
   */
  private fun inflateViews() {
    visibility = View.GONE
    val params = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val inflater = LayoutInflater.from(context)
    mLoadingView = inflater.inflate(R.layout.footer_loading_view, this, false)
    mComplateView = inflater.inflate(getComoleteViewId(), this, false)
    mEmptyView = inflater.inflate(getEmptyViewId(), this, false)
    addView(mLoadingView, params)
    addView(mComplateView, params)
    addView(mEmptyView, params)
    layoutParams = params
  }

  override fun complete() {
    visibility = View.VISIBLE
    mLoadingView.visibility = View.GONE
    mComplateView.visibility = View.VISIBLE
    mEmptyView.visibility = View.GONE
  }

  override fun empty() {
    visibility = View.VISIBLE
    mLoadingView.visibility = View.GONE
    mComplateView.visibility = View.GONE
    mEmptyView.visibility = View.VISIBLE
  }

  open fun getComoleteViewId(): Int {
    return R.layout.footer_comment_view
  }

  open fun getEmptyViewId(): Int {
    return R.layout.footer_comment_view
  }

  override fun gone() {
    visibility = View.GONE
    mLoadingView.visibility = View.GONE
    mComplateView.visibility = View.GONE
    mEmptyView.visibility = View.GONE
  }

  /**
   * Unlike gone, this keeps the footer's space in the layout while hiding it and its children.
   */
  override fun invisible() {
    visibility = View.INVISIBLE
    mLoadingView.visibility = View.INVISIBLE
    mComplateView.visibility = View.INVISIBLE
    mEmptyView.visibility = View.INVISIBLE
  }

  override fun loading() {
    visibility = View.VISIBLE
    mLoadingView.visibility = View.VISIBLE
    mComplateView.visibility = View.GONE
    mEmptyView.visibility = View.GONE
  }
}
