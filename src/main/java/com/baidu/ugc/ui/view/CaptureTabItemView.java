/*
 * A white, centered text label of fixed height for a capture-mode tab. It shows its selection
 * state only through opacity: dimmed at rest and fully opaque when selected.
 */
package com.baidu.ugc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

public class CaptureTabItemView extends AppCompatTextView {

    /**
     * Resting opacity. A selected tab goes to full opacity, so these two values set the visual
     * contrast between tabs.
     */
    private static final float NORMAL_ALPHA = 0.8f;
    private static final float SELECTED_ALPHA = 1.0f;

    public CaptureTabItemView(Context context) {
        super(context);
        setupViews();
    }

    public CaptureTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();

    }

    public CaptureTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
        setHeight(UIUtils.dip2px(getContext(), 36));
        setTextColor(Color.WHITE);
        setAlpha(NORMAL_ALPHA);
        // A shadow radius of 5, converted through UIUtils.dip2px, with zero offsets draws an even
        // shadow all around the white text.
        setShadowLayer(UIUtils.dip2px(getContext(),5),
                0, 0,
                getResources().getColor(R.color.ugc_capture_text_shadow));
    }

    public void setIsTabSelected(boolean isSelected) {
        setAlpha(isSelected ? SELECTED_ALPHA: NORMAL_ALPHA);
    }
}
