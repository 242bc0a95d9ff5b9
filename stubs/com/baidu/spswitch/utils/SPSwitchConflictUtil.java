// Stand-in for the emotion panel SDK's SPSwitchConflictUtil: switches between the soft keyboard and
// the panel (one hides when the other shows); a click on the switch view toggles them.
package com.baidu.spswitch.utils;

import android.view.View;
import android.view.Window;

public final class SPSwitchConflictUtil {
    public interface OnSwitchClickListener {
        /** isShowing: the panel shows after the click. */
        void onSwitchClick(View switchView, boolean isShowing);
    }

    /** The form the live room's input dialogs pass: isShowing is true when the panel shows. */
    public interface SwitchClickListener {
        void onClickSwitch(View view, boolean isShowing);
    }

    private SPSwitchConflictUtil() {
    }

    public static void attach(Window window, final View panel, View switchView, final View focusView,
                              final OnSwitchClickListener listener) {
        if (switchView == null) {
            return;
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showPanel = panel.getVisibility() != View.VISIBLE;
                if (showPanel) {
                    showPanel(panel, focusView);
                } else {
                    showSoftInput(panel, focusView);
                }
                if (listener != null) {
                    listener.onSwitchClick(v, showPanel);
                }
            }
        });
    }

    public static void showPanel(View panel, View focusView) {
        SoftInputUtil.hideSoftInput(focusView);
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    private static void showSoftInput(View panel, View focusView) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        SoftInputUtil.showSoftInput(focusView);
    }
}
