/*
 * Shows a list of strings as a bottom sheet and reports which row was tapped. In onCreate, init
 * builds the list view and sets it as content before super.onCreate runs. resizeBehavior then
 * places the window at the bottom and makes the peek height equal the full content height. It also
 * registers a callback that dismisses the dialog once the sheet collapses or hides. The adapter's
 * click is forwarded to the listener given to setOnItemClickListener, which must be set before a
 * row is tapped.
 */
package com.baidu.fortunecat.utils.dialog

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.baseui.DividerItemDecoration
import com.baidu.fortunecat.utils.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class AppBottomSheetDialog : BottomSheetDialog {
    /**
     * Stays empty for the first two constructors, so those show a sheet with no rows.
     */
    private var list = ArrayList<String>()
    private lateinit var rootView: View
    private var cxt: Context? = null

    constructor(context: Context) : super(context)
    /**
     * attrs is not used, and 0 is passed as the theme id.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, 0)
    /**
     * A null list throws here. Only this constructor sets cxt; onCreate otherwise uses the
     * dialog's context for the background colour.
     */
    constructor(context: Context, list: ArrayList<String>?) : super(context) {
        this.cxt = context
        this.list = list!!
    }

    /**
     * Inflates the layout and gives its recycler view a vertical layout manager, the adapter and a
     * divider. It then sets the layout as the dialog's content and makes the bottom text view
     * dismiss the sheet.
     */
    private fun init() {
        rootView =
            View.inflate(context, R.layout.bottom_sheet_dialog_layout, null)

        val adapter = AppBottomSheetDialogAdapter(context, list)

        val llManager = LinearLayoutManager(context)
        llManager.orientation = LinearLayoutManager.VERTICAL
        rootView.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_rv).layoutManager = llManager
        rootView.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_rv).adapter = adapter
        rootView.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_rv)
            .addItemDecoration(DividerItemDecoration( context,LinearLayoutManager.VERTICAL,
                context.resources.getDrawable(R.drawable.divider_drawable),0))
        // On a row tap the sheet is dismissed first, then this dialog's listener gets the position
        // and text.
        adapter.setOnItemClickListener{ position, itemValue ->
            run {
                dismiss()
                onItemClickListener(position, itemValue)
            }
        }

        setContentView(rootView)

        rootView.findViewById<TextView>(R.id.bottom_sheet_dialog_tv).setOnClickListener {
            dismiss()
        }
    }

    private fun resizeBehavior() {
        val attributes: WindowManager.LayoutParams = window!!.attributes
        window!!.setGravity(Gravity.BOTTOM)
        window!!.attributes = attributes
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Both measure specs are 0, which is UNSPECIFIED, so measuredHeight is the content's
        // natural height; a collapsed sheet therefore shows all of it.
        rootView.measure(0, 0)
        behavior.peekHeight = rootView.measuredHeight

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Since peek height equals the content height, a drag down that settles in either
                // state closes the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offsets between -1 and 0 lie between hidden and collapsed; below -0.5 the sheet
                // is forced hidden, which the branch above turns into a dismiss.
                if (slideOffset < -0.5){
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

        })
    }

    /**
     * init must come first so rootView exists and the content is set when the base dialog is
     * created; resizeBehavior needs the window that super.onCreate sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        init()
        super.onCreate(savedInstanceState)
        resizeBehavior()
        // The parent is the container the bottom sheet puts the content in; making it transparent
        // shows only the inflated layout's own background.
        val rootParent = rootView.parent as View
        val bgColor = (cxt ?: context).resources.getColor(R.color.transparent)
        rootParent.setBackgroundColor(bgColor)
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog is shown, the sheet opens fully expanded again.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private lateinit var onItemClickListener: ((position: Int, itemValue: String) -> Unit)
    fun setOnItemClickListener(onItemClickListener: (position: Int, itemValue: String) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }
}
