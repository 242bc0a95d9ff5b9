/*
 * Keeps an order quantity that is changed with plus and minus buttons or by typing digits. Every
 * change first checks isAddressChosen and shows a toast if it is false. Typed text updates current
 * right away through the TextWatcher. Button presses and focus loss pass through updateShowCount,
 * which clamps to stock and to [min, max], then through invokeCallback, which reports (new, old)
 * once per real change. isShowCountChangedFromInner skips one TextWatcher pass when the view
 * writes its own text.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.videoplayer.getActivity

/**
 * 包含加减的计数器
 */
class OrderCounterView : FrameLayout {
    var min = 1
    var max = 100
    var current = 1
        private set
    var goodsStock = 1
    var onCountChangedCallback: ((Int, Int) -> Unit)? = null
    var isAddressChosen: (() -> Boolean)? = null

    /**
     * Last value reported to onCountChangedCallback, used to drop repeat reports.
     */
    private var lastCount: Int
    private var isShowCountChangedFromInner = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        lastCount = current
        setupViews()
    }

    /**
     * With current 3 and lastCount 2 it reports (3, 2) and sets lastCount to 3, so a second call
     * does nothing.
     */
    private fun invokeCallback() {
        if (current != lastCount) {
            onCountChangedCallback?.invoke(current, lastCount)
            lastCount = current
        }
    }

    private fun setupViews() {
        inflate(context, R.layout.view_order_counter, this)
        findViewById<TextView>(R.id.btn_plus)?.setOnClickListener {
            // A null checker counts as no address, so the counter stays locked until
            // isAddressChosen is assigned.
            val isAddressChosen = isAddressChosen?.invoke() ?: false
            if (!isAddressChosen) {
                UniversalToast.makeText(context, "请选择收货地址").show()
                return@setOnClickListener
            }
            // The value may leave the range here; updateShowCount pulls it back. At min 1, minus
            // gives 0, which is reset to 1, so no callback fires.
            current += 1
            hideInputMethod(context.getActivity())
            updateShowCount()
            invokeCallback()
        }
        findViewById<TextView>(R.id.btn_minus)?.setOnClickListener {
            val isAddressChosen = isAddressChosen?.invoke() ?: false
            if (!isAddressChosen) {
                UniversalToast.makeText(context, "请选择收货地址").show()
                return@setOnClickListener
            }
            current -= 1
            hideInputMethod(context.getActivity())
            updateShowCount()
            invokeCallback()
        }
        findViewById<EditText>(R.id.et_count)?.let {
            it.setOnClickListener { _ ->
                val isAddressChosen = isAddressChosen?.invoke() ?: false
                if (!isAddressChosen) {
                    UniversalToast.makeText(context, "请选择收货地址").show()
                    return@setOnClickListener
                }
                findViewById<EditText>(R.id.et_count)?.isFocusableInTouchMode = true
                findViewById<EditText>(R.id.et_count)?.isFocusable = true
                findViewById<EditText>(R.id.et_count)?.requestFocus()
                // Focus is requested first, and the keyboard opens 200 ms later.
                postDelayed({
                    val etCount = findViewById<EditText>(R.id.et_count)
                    showInputMethod(context, etCount)
                }, 200)
            }
        }
        // Accepts digits only, with no sign and no decimal point.
        findViewById<EditText>(R.id.et_count)?.keyListener = DigitsKeyListener(false, false)
        findViewById<EditText>(R.id.et_count)?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateShowCount()
                invokeCallback()
            }
        }
        findViewById<EditText>(R.id.et_count)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                findViewById<EditText>(R.id.et_count)?.let {
                    if (it.isFocused) {
                        // Keeps the cursor at the end of the text while the user types.
                        it.setSelection(et?.length ?: 0)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isShowCountChangedFromInner) {
                    // Empty or unparsable text keeps the previous current.
                    current = s?.toString()?.toIntOrNull() ?: current
                }
                // Resetting here means only the single change right after an inner write is
                // skipped.
                isShowCountChangedFromInner = false
            }
        })
    }

    /**
     * 更新显示的值，自定义了[min][max]内的数值
     * ex: 手动输入了超过范围的值，那么使用最小/边界值输入来进行替换
     */
    private fun updateShowCount() {
        // Stock is checked before the range. With stock 5 and 8 typed, the count becomes 5; with
        // stock 150, max 100 and 120 typed, it passes the stock check and becomes 100.
        if (current > goodsStock) {
            UniversalToast.makeText(context, "库存不足").show()
            current = goodsStock
        }
        max.also { max ->
            if (current !in min..max) {
                if (current > max) {
                    UniversalToast.makeText(context, "数量超出范围~").show()
                }
                if (findViewById<EditText>(R.id.et_count)?.text.toString().isEmpty()) {
                    current = min
                }
                // 超出范围时，按边界值进行设置
                this.current = if (current > max) max else min
            }
        }
        /**
         *  这一步由于会再次触发TextWatchChanged，故需要isShowCountChangedFromInner标志进行，
         *  避免下面的操作被再次调用。
         */
        isShowCountChangedFromInner = true
        // Also normalises the text, so typed "007" is shown as "7".
        findViewById<EditText>(R.id.et_count)?.setText(current.toString())
    }

    fun discardFocus() {
        // If the field had focus, this runs the clamp-and-report path of the focus listener.
        findViewById<EditText>(R.id.et_count)?.clearFocus()
    }

    /**
     * Sets the count with no clamping and no callback, since lastCount is made equal to it.
     */
    fun setCountForce(count: Int) {
        current = count
        lastCount = count
        findViewById<EditText>(R.id.et_count)?.setText(count.toString())
    }

    fun setCounterFocusable() {
        findViewById<EditText>(R.id.et_count)?.isFocusable = true
        findViewById<EditText>(R.id.et_count)?.isClickable = false
    }
}
