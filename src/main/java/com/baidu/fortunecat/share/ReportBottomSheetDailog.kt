/*
 * Shows a bottom sheet dialog that lists report reasons in a RecyclerView, loaded from the reports
 * string array unless a list is passed in. onCreate builds the content view, lets the base dialog
 * run, then sizes the window and expands the sheet. Tapping a row passes its position and text to
 * the ReportItemClickListener, with a flag for the feedback entry, then closes the dialog. The
 * cancel button only closes it.
 */
package com.baidu.fortunecat.share

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.DividerItemDecoration
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ReportBottomSheetDailog(
    context: Context,
    var itemClickListener: ReportItemClickListener,
    var reports: Array<String> = context.resources.getStringArray(R.array.reports)
) : BottomSheetDialog(context) {
   /**
    * Set by initView and read again by resizeBehavior, so initView must run first.
    */
   private lateinit var mContentView: android.view.View

    private fun initView() {
        mContentView = android.view.View.inflate(context, R.layout.layout_report_bottom_sheet_dialog, null)
        val recyclerView: androidx.recyclerview.widget.RecyclerView = mContentView.findViewById(R.id.recyclerview)

        // Attaching the view gives mContentView a parent, which is then made transparent below;
        // before this call that parent would be null and the cast would fail.
        setContentView(mContentView)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = ReportAdapter(reports, itemClickListener)
        val context = context
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL,
                context.resources.getDrawable(R.drawable.divider_drawable), 0
            )
        )
        (mContentView.parent as android.view.View).setBackgroundColor(Color.TRANSPARENT)
        mContentView.findViewById<android.view.View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun resizeBehavior() {
        val dialogWindow = window!!
        val attributes = dialogWindow.attributes

        attributes.width = getScreenWidth()
        attributes.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.setGravity(android.view.Gravity.BOTTOM)
        dialogWindow.attributes = attributes

        val behavior = behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Zero measure specs mean UNSPECIFIED, so measuredHeight is the content's full natural
        // height. Using it as the peek height shows the whole list without dragging.
        mContentView.measure(0, 0)
        behavior.peekHeight = mContentView.measuredHeight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the content is in place before resizeBehavior reads
        // mContentView.
        initView()
        super.onCreate(savedInstanceState)
        resizeBehavior()
    }

    inner class ReportAdapter(
        private val reports: Array<String>,
        private val mListener: ReportItemClickListener
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<ReportViewHolder>() {

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val report = reports[position]
            holder.text.text = report
            holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                // The flag is true only when the row text exactly equals this literal, so changing
                // that entry's text in the string array turns the flag off.
                override fun onClick(v: android.view.View?) {
                    // The "other issue" entry leads to the feedback flow
                    mListener.onItemClick(position, report, "其他问题，点击反馈" == report)
                    dismiss()
                }
            })
        }


        override fun getItemCount(): Int {
            return reports.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_report_bottom_sheet, parent, false)
            return ReportViewHolder(itemView)
        }
    }


}
