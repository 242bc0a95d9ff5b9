/*
 * Shows a popup row of delay options and stores the chosen delay in CameraSelectUtils. The row is
 * a fixed "none" entry followed by one entry per time string the caller supplies. Each entry is a
 * RadioButton that uses the selected state rather than the checked state. The buttons are not
 * grouped, so setSelected keeps only one of them marked by comparing view ids across
 * mRadioButtons. The entry whose value equals the current CameraSelectUtils delay starts out
 * marked.
 */
package com.baidu.ugc.ui.module;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.CameraSelectUtils;
import com.baidu.ugc.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CountDownSelectPopupWindow extends PopupWindow {
    private LinearLayout mLinearLayout;
    /**
     * Entries in display order. Index 0 is always the "none" entry, because "0" always parses.
     */
    private List<View> mRadioButtons;

    public CountDownSelectPopupWindow(Context context, ArrayList<String> times) {
        init(context, times);
    }

    /**
     * Returns null when time is not an integer, and the caller then skips it. Example: "3" gets
     * the label "3秒" and a listener that stores 3, while "abc" yields null.
     */
    private View createItemView(Context context, final String time) {
        RadioButton radioButton = new RadioButton(context);
        // setSelected matches entries by this generated id, so each entry needs its own.
        radioButton.setId(View.generateViewId());
        radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.ugc_capture_select_selector));
        radioButton.setTextSize(14);
        radioButton.setPadding(UIUtils.dip2px(context, 6), 0, 0, 0);
        radioButton.setTextColor(context.getResources().getColorStateList(R.color.ugc_capture_select_time_selector));
        if (TextUtils.equals(time, "0")) {
            radioButton.setText(R.string.ugc_capture_select_time_none);
        } else {
            radioButton.setText(time + "秒");
        }
        try {
            // Parsing happens before the listener is attached, so a bad string jumps to the catch
            // and no listener is ever set.
            if (CameraSelectUtils.getmDelayTime() == Integer.parseInt(time)) {
                radioButton.setSelected(true);
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stores the new delay first, then updates which entry is marked.
                        CameraSelectUtils.setSelectTime(Integer.parseInt(time));
                        setSelected(v.getId());
                    } catch (NumberFormatException e) {
                    }
                }
            });
        } catch (NumberFormatException e) {
            radioButton = null;
        }
        return radioButton;
    }

    private void init(Context context, ArrayList<String> times) {
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.ugc_capture_select_countdown_layout, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mLinearLayout = view.findViewById(R.id.ugc_capture_select_time_view);
        mRadioButtons = new ArrayList<>();
        // Loops one past times.size() to put the "none" entry first. Example: times ["3","6"]
        // builds "0", "3" and "6" at i = 0, 1 and 2, with i - 1 indexing times.
        for (int i = 0; i < times.size() + 1; i++) {
            View curView = null;
            if (i == 0) {
                curView = createItemView(context, "0");
            } else {
                curView = createItemView(context, times.get(i - 1));
            }
            if (view != null && curView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every entry after the first gets a left gap of dip2px(context, 26).
                if (i != 0) {
                    layoutParams.leftMargin = UIUtils.dip2px(context, 26);
                }
                view.setLayoutParams(layoutParams);
                mLinearLayout.addView(curView, layoutParams);
                mRadioButtons.add(curView);
            }
        }
    }

    /**
     * Marks only the "none" entry; it does not write a delay to CameraSelectUtils.
     */
    public void resetButton() {
        setSelected(mRadioButtons.get(0).getId());
    }

    /**
     * Marks the entry whose id matches and clears the rest, so an unknown id clears all of them.
     * Does nothing before any entry exists.
     */
    public void setSelected(int id) {
        if (mRadioButtons == null || mRadioButtons.size() == 0) {
            return;
        }
        for (int i = 0; i < mRadioButtons.size(); i++) {
            View v = mRadioButtons.get(i);
            v.setSelected(v.getId() == id);
        }
    }
}
