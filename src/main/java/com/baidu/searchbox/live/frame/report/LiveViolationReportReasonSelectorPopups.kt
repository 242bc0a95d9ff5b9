/*
 * Shows a grid of report reasons loaded through the store and passes the chosen reason to the
 * callback when confirm is tapped. onCreate wires the list, the custom-text input and the confirm
 * button, then fetchViolationReportTypeList subscribes to the store and dispatches a request.
 * subscribe routes the success or failure action to handlers that fill the adapter and
 * unsubscribe. Tapping a ReasonHolder calls updateChooseReason, which records the pick and shows
 * or hides the text input. In portrait the text is typed inline; in landscape the inline field
 * ignores touches and opens CustomizeReasonInputDialog, whose result is written back into the
 * field.
 */
package com.baidu.searchbox.live.frame.report

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.getColor
import com.baidu.searchbox.live.utils.getString
import com.baidu.searchbox.live.widget.LiveRecyclerAdapter
import com.baidu.spswitch.utils.SoftInputUtil

/**
 * The store is used both to request the reason list and, through Subscription, to deliver the
 * result back into subscribe. type goes into the fetch params, and callback receives the reason
 * built on confirm.
 */
class LiveViolationReportReasonSelectorPopups(
    context: Context,
    private val store: Store<LiveState>,
    private val type: Int,
    private val callback: (LiveViolationReportReason) -> Unit
) : LivePopups(context, R.layout.liveshow_violation_report_dialog),
    Subscription<LiveState> {

    companion object {
        /**
         * Both the inline watcher and the dialog truncate input to this many characters, counted
         * by Editable.length.
         */
        private const val CUSTOMIZE_REASON_CHARSET_LIMIT = 50
        /**
         * Only used while real reasons are shown; the error row switches the grid to a single
         * column.
         */
        private const val LIST_SPAN_COUNT = 3
        /**
         * Passed to adapter refresh and checked in ReasonHolder.onDataAttached to restyle the
         * selection state.
         */
        private const val PAYLOAD_ON_SELECTED_REASON_CHANGED = 1
    }

    /**
     * Null until a row is tapped, and while null the confirm button stays disabled. ReasonHolder
     * compares against it by identity.
     */
    private var chooseReason: LiveViolationReportReason? = null
    /**
     * Lazy, so the lookups in Views run on first access, which comes from onCreate's init calls
     * rather than from construction.
     */
    private val views by lazy {
        Views()
    }
    /**
     * Two row kinds: reason rows, and a single error row that offers a reload.
     */
    private val reasonListAdapter by lazy {
        LiveRecyclerAdapter().apply {
            registerHolderType(ReasonHolder::class) {
                ReasonHolder(it)
            }
            registerHolderType(ErrorHolder::class) {
                ErrorHolder(it)
            }
        }
    }
    /**
     * Kept as a field so the fetch handlers can switch spanCount between 1 and LIST_SPAN_COUNT.
     */
    private val reasonListLayoutManager by lazy {
        GridLayoutManager(context, LIST_SPAN_COUNT)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewForCustomizeReasonInputWhenWindowLandscape() {
        views.customizeReasonInput.isFocusable = false
        views.customizeReasonInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                editCustomizeReasonWithExternalEditor()
            }
            // Returning true consumes every touch event, so the EditText never takes focus or
            // moves its cursor itself.
            true
        }
    }

    /**
     * Opens the dialog seeded with the current text and writes its result back on confirm.
     * notifyChooseReasonChanged is called explicitly because in landscape no watcher reacts to
     * setText.
     */
    private fun editCustomizeReasonWithExternalEditor() {
        CustomizeReasonInputDialog(
            context,
            views.customizeReasonInput.text.toString()
        ) {
            views.customizeReasonInput.setText(it)
            notifyChooseReasonChanged()
        }.show()
    }

    /**
     * Runs from onCreate and from the error row's reload. It clears old rows first and subscribes
     * before dispatching so the result action reaches subscribe.
     */
    internal fun fetchViolationReportTypeList() {
        reasonListAdapter.clear()
        store.subscribe(this)
        store.dispatch(
            LiveAction.RequestAction(
                LiveViolationReportParams.FetchViolationReportTypeList(
                    type
                )
            )
        )
    }

    private fun initViewForConfirm() {
        // Safe call: if the confirm view was not found, no listener is set.
        views.confirm?.setOnClickListener {
            // Repeated taps inside the fast-click window are dropped.
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }

            // With no reason chosen, a tap does nothing.
            chooseReason?.let {
                if (it.isCustomizeReason()) {
                    val reasonText = views.customizeReasonInput.text.toString()
                    // Confirm is enabled by isNotEmpty, but this check uses isBlank. Input such as
                    // three spaces therefore enables the button and still only shows the toast.
                    if (reasonText.isBlank()) {
                        ToastUtils.show(R.string.liveshow_violation_report_input_toast_blank, 0)
                    } else {
                        // A custom reason is sent as a new object that keeps type and text and
                        // carries the user's input in customize. Preset reasons are passed unchanged.
                        // The popup is not dismissed here.
                        callback(
                            LiveViolationReportReason(
                                type = it.type,
                                text = it.text,
                                customize = reasonText//用户描述
                            )
                        )
                    }
                } else {
                    // The callback receives the same instance the list row holds.
                    callback(it)
                }
            }
        }
    }

    private fun initViewForCustomizeReasonInput() {
        // Orientation is read once, when onCreate wires the input, and that decides which input
        // mode is set up.
        if (isWindowPortrait()) {
            initViewForCustomizeReasonInputWhenWindowPortrait()
        } else {
            initViewForCustomizeReasonInputWhenWindowLandscape()
        }
    }

    private fun initViewForCustomizeReasonInputWhenWindowPortrait() {
        views.customizeReasonInput.addTextChangedListener(object : TextWatcher {
            // Runs while the watcher object is being built, before it is registered. Its
            // notifyChooseReasonChanged call sees chooseReason as null at this point and disables
            // confirm.
            init {
                // Sync the indicator with the current text
                afterTextChanged(views.customizeReasonInput.text)
            }

            override fun afterTextChanged(s: Editable) {
                // Trace for 53 pasted characters: setText with the first 50 re-enters this method
                // with a length of 50. That pass takes the else branch, so the count shows 50 in
                // the normal colour. Back here, the cursor moves to the end and the colour is then
                // switched to warning, so warning is what remains.
                if (s.length > CUSTOMIZE_REASON_CHARSET_LIMIT) {
                    views.customizeReasonInput.setText(
                        s.subSequence(
                            0,
                            CUSTOMIZE_REASON_CHARSET_LIMIT
                        )
                    )
                    // setText resets the cursor, so it is moved back to the end of the shortened
                    // text.
                    views.customizeReasonInput.setSelection(views.customizeReasonInput.length())
                    views.customizeReasonInputIndicator.setTextColor(
                        getColor(
                            R.color.liveshow_violation_report_customize_reason_input_indicator_warning
                        )
                    )
                    ToastUtils.show(getString(R.string.liveshow_violation_report_customize_reason_input_out_of_range_toast), 0)
                } else {
                    views.customizeReasonInputIndicator.text = getString(
                        R.string.liveshow_violation_report_customize_reason_input_indicator_text,
                        s.length,
                        CUSTOMIZE_REASON_CHARSET_LIMIT
                    )
                    views.customizeReasonInputIndicator.setTextColor(
                        getColor(
                            R.color.liveshow_violation_report_customize_reason_input_indicator_normal
                        )
                    )
                }
                // Runs on every edit so the confirm button follows whether the field is empty.
                notifyChooseReasonChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initViewForReasonList() {
        findViewById<RecyclerView>(R.id.live_violation_report_reason_list).apply {
            layoutManager = reasonListLayoutManager
            adapter = reasonListAdapter
        }
    }

    /**
     * Result for each case: nothing chosen gives false, a preset reason gives true, and a custom
     * reason gives true only when the field has at least one character.
     */
    private fun notifyChooseReasonChanged() {
        views.confirm?.isEnabled = chooseReason?.let {
            if (it.isCustomizeReason()) {
                views.customizeReasonInput.text.isNotEmpty()
            } else {
                true
            }
        } ?: false
    }

    private fun onFetchViolationReportTypeListFailure(action: LiveViolationReportAction.FetchViolationReportTypeListFailure) {
        // A single column lets the error row span the full width. Unsubscribing stops later store
        // states from reaching subscribe again.
        reasonListLayoutManager.spanCount = 1
        reasonListAdapter.clear().add(ErrorHolder::class, null)
        store.unsubscribe(this)
    }

    private fun onFetchViolationReportTypeListSuccess(action: LiveViolationReportAction.FetchViolationReportTypeListSuccess) {
        // An empty list is handled like a failure and shows the reload row instead of an empty
        // grid.
        if (action.data.isEmpty()) {
            reasonListLayoutManager.spanCount = 1
            reasonListAdapter.clear().add(ErrorHolder::class, null)
        } else {
            reasonListLayoutManager.spanCount = LIST_SPAN_COUNT
            reasonListAdapter.clear().adds(ReasonHolder::class, action.data)
        }
        // The subscription covers a single fetch, and a reload subscribes again.
        store.unsubscribe(this)
    }

    /**
     * Called from a ReasonHolder tap. The payload refresh restyles rows to match the new pick
     * before the input is shown or hidden.
     */
    internal fun updateChooseReason(item: LiveViolationReportReason) {
        chooseReason = item
        reasonListAdapter.refresh(PAYLOAD_ON_SELECTED_REASON_CHANGED)
        if (item.isCustomizeReason()) {
            views.customizeReasonInput.visibility = View.VISIBLE
            views.customizeReasonInputIndicator.visibility = View.VISIBLE
            // Switching to a preset reason hides the field but keeps its text, so picking the
            // custom reason again restores it with the cursor at the end.
            views.customizeReasonInput.setSelection(views.customizeReasonInput.length())
            if (isWindowPortrait()) {
                SoftInputUtil.showSoftInput(views.customizeReasonInput)
            } else {
                // In landscape the external editor opens immediately instead of a keyboard.
                editCustomizeReasonWithExternalEditor()
            }
        } else {
            views.customizeReasonInput.visibility = View.GONE
            views.customizeReasonInputIndicator.visibility = View.GONE
            SoftInputUtil.hideSoftInput(views.customizeReasonInput)
        }
        notifyChooseReasonChanged()
    }

    override fun dismiss() {
        // Any exception from hiding the keyboard is swallowed, so it cannot stop the unsubscribe
        // and dismiss below.
        try {
            SoftInputUtil.hideSoftInput(views.customizeReasonInput)
        } catch (e: Exception) {
        }
        // Covers a fetch that is still pending, so the store does not deliver into a dismissed
        // popup.
        store.unsubscribe(this)
        super.dismiss()
    }

    /**
     * The list is attached before the fetch fills it, and input and confirm are wired before any
     * row can be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewForReasonList()
        initViewForCustomizeReasonInput()
        initViewForConfirm()
        fetchViolationReportTypeList()
    }

    /**
     * Actions of any other type are ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is LiveViolationReportAction.FetchViolationReportTypeListSuccess -> {
                onFetchViolationReportTypeListSuccess(action)
            }
            is LiveViolationReportAction.FetchViolationReportTypeListFailure -> {
                onFetchViolationReportTypeListFailure(action)
            }
        }
    }

    /**
     * Inner, so rows can read chooseReason and call updateChooseReason on the popup.
     */
    inner class ReasonHolder(parent: ViewGroup) :
        LiveRecyclerAdapter.Holder<LiveViolationReportReason>(
            parent,
            R.layout.liveshow_violation_report_item_reason_holder
        ) {

        private val text = findViewById<TextView>(R.id.live_violation_report_reason_text)

        init {
            // A tap on a row with no bound data is ignored.
            itemView.setOnClickListener {
                data?.let {
                    updateChooseReason(it)
                }
            }
        }

        override fun onDataAttached(position: Int, data: LiveViolationReportReason, payload: Any?) {
            if (payload(payload)) {
                text.text = data.text
            }
            if (payload(payload, PAYLOAD_ON_SELECTED_REASON_CHANGED)) {
                // Identity comparison, so an equal but separate instance is not highlighted. An
                // example is one from a later fetch.
                if (chooseReason === data) {
                    itemView.isSelected = true
                    text.paint.isFakeBoldText = true
                } else {
                    itemView.isSelected = false
                    text.paint.isFakeBoldText = false
                }
            }
        }
    }

    /**
     * Bound with null data and shown for both a failed fetch and an empty reason list.
     */
    inner class ErrorHolder(parent: ViewGroup) :
        LiveRecyclerAdapter.Holder<Any?>(parent, R.layout.liveshow_violation_report_item_error) {

        private val reload = findViewById<View>(R.id.liveshow_violation_report_error_reload)

        init {
            // The reload repeats the whole fetch, which clears this row before the new result
            // arrives.
            reload.setOnClickListener {
                fetchViolationReportTypeList()
            }
        }
    }

    /**
     * Nested, not inner, so it holds no reference to the popup and returns text only through
     * callback. The popup opens it in landscape.
     */
    class CustomizeReasonInputDialog(
        context: Context,
        private val text: String,
        private val callback: (String) -> Unit
    ) : Dialog(context) {

        /**
         * These lazy lookups resolve after setContentView in init has set the layout.
         */
        private val confirm by lazy {
            findViewById<View>(R.id.live_violation_report_customize_reason_confirm)
        }
        private val customizeReasonInput by lazy {
            findViewById<EditText>(R.id.live_violation_report_customize_reason_input)
        }
        private val customizeReasonInputIndicator by lazy {
            findViewById<TextView>(R.id.live_violation_report_customize_reason_input_indicator)
        }

        init {
            window?.let {
                // The window is configured before setContentView because Android requires
                // requestFeature to be called before any content is added.
                applyWindowConfig(it)
            }
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            setContentView(R.layout.liveshow_violation_report_customize_reason_input_dialog)
            initViewForCustomizeReasonInput()
            initViewForConfirm()
        }

        private fun applyWindowConfig(window: Window) {
            window.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }
        }

        private fun initViewForConfirm() {
            // A blank entry keeps the dialog open with a toast. Otherwise the text goes to the
            // callback and the dialog closes.
            confirm.setOnClickListener {
                val reasonText = customizeReasonInput.text.toString()
                if (reasonText.isBlank()) {
                    ToastUtils.show(R.string.liveshow_violation_report_input_toast_blank, 0)
                } else {
                    callback(reasonText)
                    dismiss()
                }
            }
        }

        private fun initViewForCustomizeReasonInput() {
            // Seeds the field with the popup's text and puts the cursor at the end.
            customizeReasonInput.setText(text)
            customizeReasonInput.setSelection(customizeReasonInput.length())
            customizeReasonInput.addTextChangedListener(object : TextWatcher {
                // This sync runs before the watcher is registered. If the seed is longer than the
                // limit, the truncating setText does not re-enter the method.
                init {
                    // Sync the indicator with the current text
                    afterTextChanged(customizeReasonInput.text)
                }

                override fun afterTextChanged(s: Editable) {
                    if (s.length > CUSTOMIZE_REASON_CHARSET_LIMIT) {
                        customizeReasonInput.setText(
                            s.subSequence(
                                0,
                                CUSTOMIZE_REASON_CHARSET_LIMIT
                            )
                        )
                        customizeReasonInput.setSelection(customizeReasonInput.length())
                        customizeReasonInputIndicator.setTextColor(
                            getColor(
                                R.color.liveshow_violation_report_customize_reason_input_indicator_warning
                            )
                        )
                        ToastUtils.show(getString(R.string.liveshow_violation_report_customize_reason_input_out_of_range_toast), 0)
                    } else {
                        customizeReasonInputIndicator.text = getString(
                            R.string.liveshow_violation_report_customize_reason_input_indicator_text,
                            s.length,
                            CUSTOMIZE_REASON_CHARSET_LIMIT
                        )
                        customizeReasonInputIndicator.setTextColor(
                            getColor(
                                R.color.liveshow_violation_report_customize_reason_input_indicator_normal
                            )
                        )
                    }
                    // Calls the dialog's own method, which uses only this field.
                    notifyChooseReasonChanged()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }

        private fun notifyChooseReasonChanged() {
            // Any non-empty text enables confirm, including text that is only whitespace, which
            // the click handler then rejects.
            confirm.isEnabled = customizeReasonInput.text.isNotEmpty()
        }

        override fun dismiss() {
            // The keyboard is hidden while the input view is still attached.
            SoftInputUtil.hideSoftInput(customizeReasonInput)
            super.dismiss()
        }

        override fun show() {
            super.show()
            window?.run {
                // Layout and gravity are set after super.show: full width, content height, pinned
                // to the bottom.
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
            // The keyboard request is scheduled with a delay of 500 rather than made at once.
            SoftInputUtil.showSoftInputDelay(customizeReasonInput, 500)
        }
    }

    /**
     * Created once by the lazy views property. confirm is nullable and every use goes through a
     * safe call, while the input and indicator are declared non-null.
     */
    inner class Views {
        var confirm: View? = findViewById(R.id.live_violation_report_confirm)
        val customizeReasonInput: EditText =
            findViewById(R.id.live_violation_report_customize_reason_input)
        val customizeReasonInputIndicator: TextView =
            findViewById(R.id.live_violation_report_customize_reason_input_indicator)
    }
}
