/*
 * A clickable price-sort control whose arrow icon reflects a three-value state: 0 default, 1 up, 2
 * down. Each click advances the state, which updates the icon through the priceState setter, and
 * then reports the new state to onPriceClickCallback. Once the state leaves 0, clicks alternate
 * between 1 and 2 and never return to 0 on their own.
 */
package com.baidu.fortunecat.ui.search.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.databinding.PriceUpDownViewBinding
import com.baidu.fortunecat.utils.extensions.textColor

class PriceUPDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * This is assigned in setupView from init, before any property setter can use it.
     */
    private lateinit var priceBinding: PriceUpDownViewBinding

    init {
        setupView()
    }

    var onPriceClickCallback: ((Int) -> Unit)? = null

    /**
     * Values other than 0, 1 or 2 are stored but leave the icon unchanged.
     */
    var priceState: Int = 0
        set(value) {
            when (value) {
                0    -> {
                    setPriceDrawable(resources.getDrawable(R.drawable.search_price_default))
                }
                1    -> {
                    setPriceDrawable(resources.getDrawable(R.drawable.search_price_up))
                }
                2    -> {
                    setPriceDrawable(resources.getDrawable(R.drawable.search_price_down))
                }
                else -> {
                }
            }
            field = value
        }

    var textColor: Int = 0
        set(value) {
            field = value
            priceBinding.tvPriceView.textColor = value
        }

    private var priceDrawable: Drawable = resources.getDrawable(R.drawable.search_price_default)

    private fun setPriceDrawable(value: Drawable) {
        priceDrawable = value
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to
        // the drawable's minimum width and height.
        value.setBounds(0, 0, value.minimumWidth, priceDrawable.minimumHeight)
        priceBinding.tvPriceView.setCompoundDrawables(null, null, priceDrawable, null)
    }

    private fun setupView() {
        priceBinding = PriceUpDownViewBinding.inflate(LayoutInflater.from(context), this, true)
        this.setOnClickListener {

            // Example: starting at 0, three clicks give 1 (up), then 2 (down), then 1 again.
            when (priceState) {
                0    -> {
                    priceState = 1
                }
                1    -> {
                    priceState = 2
                }
                2    -> {
                    priceState = 1
                }
                else -> {
                }
            }
            // The callback fires after the setter has run, so it receives the new state with the
            // icon already updated.
            onPriceClickCallback?.invoke(priceState)
        }
    }
}
