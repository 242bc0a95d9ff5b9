/*
 * Shows a bottom sheet that lists guarantee entries, each with a title and a description, in a
 * RecyclerView. Builder creates the dialog and sets the given Activity as its owner. onCreate
 * inflates the content, lets the base dialog build its window, and then sizes the window and
 * configures the sheet behavior. The sheet closes from the close button, or when it is dragged
 * down to the collapsed or hidden state.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.model.GoodsGuaranteeEntity
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.screenWidth
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class GoodsDetailBasicGuaranteeDialog(context: Context, var guaranteeList: List<GoodsGuaranteeEntity>?) :
    BottomSheetDialog(context) {

  private lateinit var rootView: View

  data class Builder(private val activity: Activity, var guaranteeList: List<GoodsGuaranteeEntity>? = null) {
    /**
     * Returns the builder itself so calls can be chained before build.
     */
    fun guaranteeInfo(guaranteeList: List<GoodsGuaranteeEntity>?) = apply { this.guaranteeList = guaranteeList }

    fun build(): GoodsDetailBasicGuaranteeDialog {
      val dialog = GoodsDetailBasicGuaranteeDialog(activity, guaranteeList)
      dialog.ownerActivity = activity
      return dialog
    }
  }

  private fun initView() {
    // Inflated without a parent. setContentView then places it inside the sheet's container, which
    // gives it a parent.
    rootView = View.inflate(context, R.layout.layout_guarantee_bottom_sheet_dialog, null)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerview)
    setContentView(rootView)
    // Looked up after setContentView, because the dialog can only find views in the content that
    // has been set.
    findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
      safeDismiss()
    }
    recyclerView.setHasFixedSize(true)
    recyclerView.adapter = GuaranteeBottomSheetAdapter(guaranteeList)
    // Only valid after setContentView. Clearing the container's background lets the layout's own
    // background and shape show through.
    val parent = rootView.parent as View
    parent.setBackgroundColor(Color.TRANSPARENT)
  }

  private fun resizeBehavior() {
    val window = window
    if (window != null) {
      // Null attributes return from the whole method, so the behavior setup below is skipped too.
      val params = window.attributes ?: return
      params.width = screenWidth
      params.height = ViewGroup.LayoutParams.MATCH_PARENT
      window.setGravity(Gravity.BOTTOM)
      window.attributes = params
    }
    // Measuring with zero specs means both dimensions are unspecified, so measuredHeight is the
    // full content height. Using it as the peek height keeps the collapsed sheet fully tall.
    rootView.measure(0, 0)
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.peekHeight = rootView.measuredHeight
    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
          safeDismiss()
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The offset runs from 0 at collapsed to -1 at hidden. Dragging more than halfway toward
        // hidden forces STATE_HIDDEN, and onStateChanged then dismisses the dialog.
        if (slideOffset < -0.5) {
          behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Content is set before super.onCreate. resizeBehavior runs after it so the window and sheet
    // already exist.
    initView()
    super.onCreate(savedInstanceState)
    resizeBehavior()
  }

  class GuaranteeBottomSheetAdapter(private val guaranteeList: List<GoodsGuaranteeEntity>?) :
      RecyclerView.Adapter<GuaranteeBottomSheetAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val view: View = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_guarantee_bottom_sheet, parent, false)
      return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      // getItemCount returns 0 for a null list, so binding only happens with a non-null list. The
      // check here satisfies the nullable type.
      if (guaranteeList != null) {
        val model: GoodsGuaranteeEntity = guaranteeList[position]
        holder.title.text = model.title
        holder.desc.text = model.desc
      }
    }

    override fun getItemCount(): Int {
      return guaranteeList?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      /**
       * The title id comes from a different R class than the desc id. Both views are found once
       * per holder and cast to TextView.
       */
      var title: TextView = itemView.findViewById<View>(com.lihang.R.id.title) as TextView
      var desc: TextView = itemView.findViewById<View>(R.id.desc) as TextView
    }
  }
}
