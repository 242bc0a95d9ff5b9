/*
 * Input edit view whose send text view gets a fixed look: no padding, a color state list, a
 * transparent background (color 0) and text size 14 in the default scaled-pixel unit.
 * setSendEnabled mirrors the enabled flag into the text view's activated state, so the color state
 * list can pick its color from activation, and then reapplies the style.
 */
package com.baidu.live.giftpanel.container;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.ui.input.AlaLiveInputEditView;

public class AlaGiftInputEditView extends AlaLiveInputEditView {
    public AlaGiftInputEditView(Context context) {
        super(context);
    }

    public AlaGiftInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlaGiftInputEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyStyle() {
        setPadding(0, 0, 0, 0);
        getTextView().setTextColor(getContext().getResources().getColorStateList(R.color.liveshow_send_msg_btn_txt_color));
        getTextView().setBackgroundColor(0);
        getTextView().setTextSize(14);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        super.setSendEnabled(enabled);
        getTextView().setActivated(enabled);
        applyStyle();
    }
}
