/*
 * A small view that inflates a coupon preview layout and shows a price string in the skin colour
 * alc86. setPrice only replaces that text.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.utils.SkinUtils;

public class LiveShoppingCouponPreview extends LinearLayout {
    private TextView mTvPrice;

    public LiveShoppingCouponPreview(Context context) {
        this(context, null);
    }

    public LiveShoppingCouponPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShoppingCouponPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.liveshow_shopping_coupon_preview, this);
        mTvPrice = findViewById(R.id.tv_coupon_preview);
        mTvPrice.setTextColor(SkinUtils.getColor(context.getResources(), R.color.liveshow_alc86));
    }

    /**
     * Writes the given string as it is, with no formatting; the null check covers a layout that
     * lacks the text view.
     */
    public void setPrice(String str) {
        if (mTvPrice != null) {
            mTvPrice.setText(str);
        }
    }
}
