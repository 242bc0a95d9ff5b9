/*
 * Shows an alert dialog fixed at 150dp square whose content is the dialog_progress layout. The
 * layout is inflated when the dialog is first created, and taps outside the dialog do not dismiss
 * it.
 */
package com.baidu.fortunecat.share

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.baidu.android.util.devices.DeviceUtil

class ProgressDialog : AlertDialog {
    /**
     * This runs after the superclass constructor, so context is already set. Both sizes are 150dp
     * converted to pixels for this screen.
     */
    private val dialogWidth: Int = DeviceUtil.ScreenInfo.dp2px(context, 150.0f)
    private val dialogHeight: Int = DeviceUtil.ScreenInfo.dp2px(context, 150.0f)

    constructor(context: Context) : super(context) 

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(dialogWidth, dialogHeight)
        setContentView(layoutInflater.inflate(R.layout.dialog_progress, null))
        setCanceledOnTouchOutside(false)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
}
