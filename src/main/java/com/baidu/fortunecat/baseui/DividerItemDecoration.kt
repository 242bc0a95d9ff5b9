/*
 * Draws a drawable divider after RecyclerView items: below each item in VERTICAL mode, or to its
 * right in HORIZONTAL mode, inset by mMargin at both ends of the line across the list.
 * getItemOffsets reserves the divider's intrinsic size after every item. onDraw works out a range
 * of adapter positions and paints dividers only for visible children inside that range, skipping
 * header and footer positions when the adapter is a RecyclerAdapter. Orientation is checked in
 * setOrientation, and the drawable can be replaced after construction.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.utils.R
import kotlin.math.roundToInt

class DividerItemDecoration(
  context: Context,
  orientation: Int,
  drawable: Drawable = context.resources.getDrawable(
      R.drawable.divider_drawable),
  private val mMargin: Int = context.resources.getDimensionPixelOffset(R.dimen.dimens_15dp)
) : RecyclerView.ItemDecoration() {

  companion object {

    const val HORIZONTAL = 0

    const val VERTICAL = 1
  }

  private val mBounds: Rect
  private var mDivider: Drawable? = null
  private var mOrientation = 0

  /**
   * This runs setOrientation, so an orientation other than 0 or 1 makes the constructor throw
   * IllegalArgumentException.
   */
  init {
    setDrawable(drawable)
    setOrientation(orientation)
    mBounds = Rect()
  }

  private fun drawHorizontal(
    canvas: Canvas,
    parent: RecyclerView,
    startOffset: Int,
    endOffset: Int
  ) {
    canvas.save()
    val top: Int
    val bottom: Int
    // With clipToPadding, both the divider span and the canvas clip stay inside the padding.
    // Without it, the margin is measured from the RecyclerView's own edges and no clip is applied.
    if (parent.clipToPadding) {
      top = parent.paddingTop + mMargin
      bottom = parent.height - parent.paddingBottom - mMargin
      canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight,
          bottom)
    } else {
      top = mMargin
      bottom = parent.height - mMargin
    }
    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      val adapterPosition = parent.getChildAdapterPosition(child)
      if (adapterPosition >= startOffset && adapterPosition < endOffset) {
        val layoutManager = parent.layoutManager
        if (layoutManager != null) {
          layoutManager.getDecoratedBoundsWithMargins(child, mBounds)
        }

        // The divider sits flush with the item's decorated right edge, which includes the space
        // added by getItemOffsets, and it follows any horizontal translation animation on the
        // child.
        val right = mBounds.right + child.translationX.roundToInt()
        val left = right - (mDivider?.intrinsicWidth ?: 0)
        mDivider?.setBounds(left, top, right, bottom)
        mDivider?.draw(canvas)
      }
    }
    canvas.restore()
  }

  private fun drawVertical(
    canvas: Canvas,
    parent: RecyclerView,
    startOffset: Int,
    endOffset: Int
  ) {
    canvas.save()
    val left: Int
    val right: Int

    if (parent.clipToPadding) {
      left = parent.paddingLeft + mMargin
      right = parent.width - parent.paddingRight - mMargin
      canvas.clipRect(left, parent.paddingTop, right,
          parent.height - parent.paddingBottom)
    } else {
      left = mMargin
      right = parent.width - mMargin
    }

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      val adapterPosition = parent.getChildAdapterPosition(child)
      if (adapterPosition >= startOffset && adapterPosition < endOffset) {
        parent.getDecoratedBoundsWithMargins(child, mBounds)
        val bottom = mBounds.bottom + Math.round(child.translationY)
        val top = bottom - (mDivider?.intrinsicHeight ?: 0)
        mDivider?.setBounds(left, top, right, bottom)
        mDivider?.draw(canvas)
      }
    }
    canvas.restore()
  }

  override fun getItemOffsets(
    outRect: Rect, view: View, parent: RecyclerView,
    state: RecyclerView.State
  ) {
    if (mDivider == null) {
      outRect.set(0, 0, 0, 0)
      return
    }
    if (mOrientation == VERTICAL) {
      // Offsets apply to every item, including headers and footers that onDraw leaves without a
      // divider, so those items still get blank space of the divider's size.
      outRect.set(0, 0, 0, mDivider!!.intrinsicHeight)
    } else {
      outRect.set(0, 0, mDivider!!.intrinsicWidth, 0)
    }
  }

  override fun onDraw(
    c: Canvas, parent: RecyclerView,
    state: RecyclerView.State
  ) {
    if (parent.layoutManager == null || mDivider == null) {
      return
    }

    val startOffset: Int
    val endOffset: Int
    // endOffset is exclusive, so the last position in the counted range never gets a divider. For
    // example, 10 items with headerCount 1 and footerCount 1 give the range 1 until 8, so dividers
    // are painted after positions 1 to 7 only.
    var childCount = (parent.adapter?.itemCount ?: 0) - 1
    if (parent.adapter is RecyclerAdapter) {
      startOffset = (parent.adapter as RecyclerAdapter).headerCount
      childCount = (parent.adapter?.itemCount ?: 0) - (parent.adapter as RecyclerAdapter).footerCount - 1
    } else {
      startOffset = 0
    }
    endOffset = childCount
    if (mOrientation == VERTICAL) {
      drawVertical(c, parent, startOffset, endOffset)

    } else {
      drawHorizontal(c, parent, startOffset, endOffset)
    }
  }

  fun setDrawable(drawable: Drawable) {
    mDivider = drawable
  }

  fun setOrientation(orientation: Int) {
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw IllegalArgumentException(
          "Invalid orientation. It should be either HORIZONTAL or VERTICAL")
    }
    mOrientation = orientation
  }
}
