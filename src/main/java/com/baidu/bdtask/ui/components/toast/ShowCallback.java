/*
 * Wraps a listener and its layout as a Kotlin no-argument function. Invoking it posts
 * ShowCallbackTask to the UI thread, where the layout reaches the listener.
 */
package com.baidu.bdtask.ui.components.toast;

import android.widget.LinearLayout;

import com.baidu.bdtask.framework.utils.UiThreadUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ShowCallback implements Function0<Unit> {
    final ToastViews.ViewReadyListener listener;
    final LinearLayout layout;

    ShowCallback(ToastViews.ViewReadyListener listener, LinearLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    /**
     * The listener runs later on the UI thread, so this call returns Unit without waiting for it.
     */
    public Unit invokeOnUiThread() {
        UiThreadUtil.runOnUiThread(new ShowCallbackTask(this));
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke() {
        return invokeOnUiThread();
    }
}
