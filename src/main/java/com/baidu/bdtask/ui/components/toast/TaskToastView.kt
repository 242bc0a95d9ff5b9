/*
 * Shows a UniversalToast each time the bound view model emits non-null ToastViewData.
 * onViewModelBind registers an observer that copies the data's text, colours, duration and
 * optional button fields onto one toast instance kept for the view's life. It then picks a context
 * and shows the toast either at once or after a short delay on the UI thread, depending on
 * showType.
 */
package com.baidu.bdtask.ui.components.toast

import android.content.Context
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.framework.ui.mvvm.data.Observer
import com.baidu.bdtask.framework.ui.toast.BaseToastModel
import com.baidu.bdtask.framework.ui.toast.BaseToastView
import com.baidu.bdtask.framework.ui.toast.ToastViewData
import com.baidu.bdtask.framework.utils.UiThreadUtil

class TaskToastView : BaseToastView<BaseToastModel>() {

    companion object {
        /**
         * Shared by all instances, so ToastCompat.applyHashFix is applied once rather than once
         * per view.
         */
        var toastHashFixed = false
    }

    /**
     * One toast object is reused for every emission, and each change overwrites its fields instead
     * of building a new toast.
     */
    private var toast = UniversalToast()
    /**
     * Delay passed with the showType 2 runnable to UiThreadUtil.runOnUiThread.
     */
    private val DEFAULT_DELAY: Long = 100
    private val MAX_LINE = 2

    override fun onViewModelBind(viewModel: BaseToastModel) {
        viewModel.viewData.observe(object : Observer<ToastViewData> {
            override fun onChanged(viewData: ToastViewData?) {
                if (viewData == null) {
                    return
                }
                if (ToastCompat.needsHashFix()) {
                    if (!toastHashFixed) {
                        ToastCompat.applyHashFix()
                        toastHashFixed = true
                    }
                }
                toast.setColorRes(MAX_LINE)
                toast.setText(viewData.message)
                toast.setBackgroundColor(viewData.backColor)
                toast.setDuration(viewData.duration)
                toast.setTextColor(viewData.txtColor)
                // Optional button fields are applied only when present, so a null field leaves
                // whatever value the shared toast already holds.
                viewData.backBtnBgUrl?.run {
                    toast.setButtonAnimation(this)
                }
                viewData.backBtnColor?.run {
                    toast.setButtonBackgroundColor(this)
                }
                viewData.backBtnSchema?.run {
                    val schema = this
                    // Captures the schema so a tap hands it to the scheme service; nothing happens
                    // if the service manager or its scheme service is null.
                    toast.setCallback(object : UniversalToast.ToastCallback {
                        override fun onToastClick() {
                            BDPTask.serviceManager?.schemeService?.onIntercept(schema, 2)
                        }
                    })
                }
                viewData.backBtnTxt?.run {
                    toast.setSubtitle(this)
                }
                viewData.backBtnTxtColor?.run {
                    toast.setButtonTextColor(this)
                }

                val appContext = BDPTask.serviceManager?.envService
                    ?.appContext
                val activityContext = BDPTask.serviceManager?.envService?.curActivity
                // Prefers the current activity and falls back to the application context; if both
                // are null, nothing is shown.
                val context: Context? = activityContext ?: appContext
                context?.run {
                    // showType 为 1 时用应用 Context 直接展示，为 2 时延迟展示
                    when (viewData.showType) {
                        // Uses the application context even when an activity exists, and shows
                        // nothing if appContext is null; showType values other than 1 and 2 show
                        // nothing at all.
                        1 -> {
                            if (appContext != null) {
                                toast.show(appContext)
                            }
                        }
                        2 -> {
                            // Posts the show to the UI thread after DEFAULT_DELAY, using the
                            // activity-or-app context chosen above.
                            UiThreadUtil.runOnUiThread(
                                object : Runnable {
                                    override fun run() {
                                        toast.showWithFallback(context)
                                    }
                                },
                                DEFAULT_DELAY
                            )
                        } // end floating
                    }
                }
            }
        })
    }
}
