/*
 * A click listener whose handler does nothing for any view.
 */
package com.baidu.fortunecat.ui.live.templates

import android.view.View

object LiveCouponClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
