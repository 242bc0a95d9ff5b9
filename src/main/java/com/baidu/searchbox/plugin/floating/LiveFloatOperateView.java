/*
 * Floating control overlay that inflates a layout with a close button and a scale button, and
 * passes their taps to one registered listener. Every constructor calls init, so the child views
 * exist before any setter is used. setScaleMode only swaps the scale button's icon, and the caller
 * keeps track of which size is shown.
 */
package com.baidu.searchbox.plugin.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveFloatOperateView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept as a field because setScaleMode changes its icon after init; the close button is
     * configured once and needs no field.
     */
    private ImageView mScalBtn;
    private OnViewOperatorListener mOnViewOperatorListener;

    public LiveFloatOperateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveFloatOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveFloatOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public LiveFloatOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, which
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.ala_live_floating_operate_layout,this,true);

        mScalBtn = findViewById(R.id.scale_btn);

        ImageView closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        closeBtn.setImageResource(R.drawable.ala_live_floating_close);

        mScalBtn.setOnClickListener(this);
    }

    /**
     * Both buttons share this handler and are told apart by view id; if no listener has been set,
     * taps do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close_btn) { //关闭
            if(mOnViewOperatorListener != null) {
                mOnViewOperatorListener.onCloseClicked();
            }
        }else if(id == R.id.scale_btn) { //缩放
            if(mOnViewOperatorListener != null) {
                mOnViewOperatorListener.onZoomClicked(this);
            }
        }
    }

    public void setOnViewOperatorListener(OnViewOperatorListener mListener) {
        this.mOnViewOperatorListener = mListener;
    }

    public void setScaleMode(boolean isSmall){
        if(isSmall) {
            mScalBtn.setImageResource(R.drawable.ala_live_float_scale_small);
        }else{
            mScalBtn.setImageResource(R.drawable.ala_live_float_scale_large);
        }
    }

    public interface OnViewOperatorListener{
        void onCloseClicked();
        /**
         * The tapped overlay itself is passed in, so the handler can update it, for example
         * through setScaleMode.
         */
        void onZoomClicked(LiveFloatOperateView clsRefToSetVisibility);
    }
}
