// Stand-in for the Ala live SDK's input bar (com.baidu.live.ui.input.AlaLiveInputEditView): an edit
// field and a send button; the button hands the entered text to the confirm callback.
package com.baidu.live.ui.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlaLiveInputEditView extends LinearLayout {
    private final EditText mEditView;
    private final TextView mTextView;
    private IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack mCallBack;

    public AlaLiveInputEditView(Context context) {
        this(context, null);
    }

    public AlaLiveInputEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlaLiveInputEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        mEditView = new EditText(context);
        addView(mEditView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTextView = new TextView(context);
        mTextView.setText(android.R.string.ok);
        mTextView.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onSendText(mEditView.getText().toString());
            }
        });
        addView(mTextView);
    }

    /** The send button. */
    public TextView getTextView() {
        return mTextView;
    }

    public EditText getEditView() {
        return mEditView;
    }

    public void setSendEnabled(boolean enabled) {
        mTextView.setEnabled(enabled);
    }

    public void setConfirmCallBack(IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack callBack) {
        mCallBack = callBack;
    }
}
