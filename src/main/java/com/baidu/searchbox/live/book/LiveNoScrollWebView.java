package com.baidu.searchbox.live.book;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that sizes itself to its full content height rather than the height its parent offers.
 */
public class LiveNoScrollWebView extends WebView {

    public LiveNoScrollWebView(Context context) {
        super(context);
    }

    public LiveNoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveNoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large AT_MOST height so the view grows to its full content height
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // Shifting by 2 keeps the size inside the 30 bits MeasureSpec leaves beside its mode bits;
        // width passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
