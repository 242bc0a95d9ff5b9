/*
 * A send panel that takes its layout from bd_danmaku_placeholder_layout and hands back the view
 * with id edit_zone as its hint view. Its onInit hook does nothing.
 */
package com.baidu.searchbox.danmakulib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.danmakulib.R;

@SuppressLint("ViewConstructor")
public class DanmakuPlaceholderEditView extends AbsDanmakuSendPanel {

    public DanmakuPlaceholderEditView(Context context) {
        super(context);
    }

    public DanmakuPlaceholderEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuPlaceholderEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
    }

    @Override
    public TextView getHintView() {
        // Looks up the view again on each call.
        return findViewById(R.id.edit_zone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bd_danmaku_placeholder_layout;
    }
}
