// Stand-in for the task SDK's "times" buoy: a floating view for a click task, advanced once per action.
package com.baidu.bdtask.component.buoy;

import android.view.ViewGroup;

public interface ITimesBuoyComponent {
    void attachToWindow(ViewGroup parent, ViewGroup.LayoutParams params);

    void detachFromWindow();

    void addOnce(String actionId);

    void addOnce(String actionId, String duplicate);
}
