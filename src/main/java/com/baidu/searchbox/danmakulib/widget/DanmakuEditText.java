/*
 * An EditText that catches the back key before the input method does and passes it to a listener.
 * With no listener set, back behaves as usual.
 */
package com.baidu.searchbox.danmakulib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 重写返回事件逻辑，手动处理返回
 */
public class DanmakuEditText extends EditText {

    /**
     * 返回事件时监听逻辑
     */
    private BDCommitBackListener listener;

    public DanmakuEditText(Context context) {
        super(context);
    }

    public DanmakuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts only on back key ACTION_DOWN with a listener set. Returning true consumes the event, so
     * the IME does not just hide the keyboard.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //因为事件拦截了，所以需要在这里自己处理一下
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null){
                listener.back(this);
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener(BDCommitBackListener listener){
        this.listener = listener;
    }

    public interface BDCommitBackListener{

        void back(EditText editText);
    }
}
