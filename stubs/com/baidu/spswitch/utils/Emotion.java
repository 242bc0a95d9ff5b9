// Stand-in for the emotion panel SDK's Emotion entry: initialisation (the emotions are built in).
package com.baidu.spswitch.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.spswitch.view.SPSwitchPanelLinearLayout;
import com.baidu.spswitch.view.SPSwitchRootLinearLayout;

public final class Emotion {
    private static boolean sDebug;

    private Emotion() {
    }

    public static void init(boolean debug) {
        sDebug = debug;
    }

    /**
     * Adds a hidden emotion panel (the built-in emotions, typed into input) to root, and makes
     * switcher toggle between it and the soft keyboard, telling listener which shows. Returns the
     * panel. The two further arguments (null at every call) are not used.
     */
    public static SPSwitchPanelLinearLayout setEmotionPanelAndInit(SPSwitchRootLinearLayout root, Activity activity,
            View switcher, EditText input, boolean debug, boolean nightMode, Object extra,
            final SPSwitchConflictUtil.SwitchClickListener listener, Object extraOption) {
        sDebug = debug;
        SPSwitchPanelLinearLayout panel = new SPSwitchPanelLinearLayout(activity);
        panel.setVisibility(View.GONE);
        if (root != null) {
            root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SoftInputUtil.getSoftInputHeight(activity)));
        }
        BDEmotionPanelManager.getInstance().loadInnerEmotionPanel(activity, panel, input, nightMode);
        SPSwitchConflictUtil.attach(activity.getWindow(), panel, switcher, input,
                new SPSwitchConflictUtil.OnSwitchClickListener() {
                    @Override
                    public void onSwitchClick(View switchView, boolean isShowing) {
                        if (listener != null) {
                            listener.onClickSwitch(switchView, isShowing);
                        }
                    }
                });
        return panel;
    }
}
