/*
 * Wraps a listener and its layout as a Kotlin no-argument function. Invoking it schedules
 * HideCallbackTask on the UI thread, and that task hands the layout to the listener.
 */
package com.baidu.bdtask.ui.components.toast;

import android.widget.LinearLayout;

import com.baidu.bdtask.framework.utils.UiThreadUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class HideCallback implements Function0<Unit> {
    final ToastViews.ViewReadyListener listener;
    final LinearLayout layout;

    HideCallback(ToastViews.ViewReadyListener listener, LinearLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    /**
     * Returns Unit at once, before the listener has run on the UI thread.
     */
    public Unit invokeOnUiThread() {
        UiThreadUtil.runOnUiThread(new HideCallbackTask(this));
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke() {
        return invokeOnUiThread();
    }
}
