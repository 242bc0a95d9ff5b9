// Stand-in for the task SDK's buoy view: a small floating label that shows the task's progress ("done/total").
package com.baidu.bdtask.ui.components.buoy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.bdtask.component.buoy.TaskBuoyViewData;
import com.baidu.bdtask.component.buoy.TaskBuoyViewModel;
import com.baidu.bdtask.framework.ui.buoy.BaseBuoyView;
import com.baidu.bdtask.utils.TaskStringTemplateFormat;

public class TaskBuoyView extends BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel> {
    private final TextView label;

    public TaskBuoyView(Context context) {
        label = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        label.setPadding(pad * 2, pad, pad * 2, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCCFF5533);
        bg.setCornerRadius(16 * density);
        label.setBackground(bg);
    }

    @Override
    public View getView() {
        return label;
    }

    @Override
    protected void render(TaskBuoyViewData data) {
        if (data == null) {
            return;
        }
        label.setText(TaskStringTemplateFormat.getFormatString(data.getMessage(), data.getProcess()));
    }
}
