/*
 * Shows a numeric field in a popup at the bottom of the page for typing how many gifts to send.
 * The popup and its view are built on the first show and then reused. A text watcher caps the
 * count at the latest maximum passed in and enables sending only when the field is not empty. The
 * confirm callback is handed to the input view both when it is set and when the view is built, so
 * it can be set before or after the first show.
 */
package com.baidu.live.giftpanel.container;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.live.runtime.TbPageContext;
import com.baidu.live.ui.input.IAlaLiveInputEditView;

/**
 * The send-count input of the gift panel: a number field over the panel's bottom; a count above
 * the largest allowed one is cut down to it, and the confirm callback gets the entered count.
 */
public class AlaNumInputController {
    private final TbPageContext mContext;
    private IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack mConfirmCallBack;
    private PopupWindow mPopupWindow;
    private AlaGiftInputEditView mInputView;
    /**
     * 0 or less means no cap.
     */
    private int mMaxNum;

    public AlaNumInputController(TbPageContext context) {
        mContext = context;
    }

    public void setConfirmCallBack(IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack callBack) {
        mConfirmCallBack = callBack;
        // The view may not exist yet; if so, it gets the callback when it is built.
        if (mInputView != null) {
            mInputView.setConfirmCallBack(callBack);
        }
    }

    public void onNumInputVisibleChanged(boolean visible, int maxNum) {
        // Stored even when hiding, because the watcher always reads the latest value.
        mMaxNum = maxNum;
        if (!visible) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            return;
        }
        // Without an activity the popup can't be shown, so nothing is built.
        if (mContext == null || mContext.getPageActivity() == null) {
            return;
        }
        // Built once and reused on later shows.
        if (mPopupWindow == null) {
            mInputView = new AlaGiftInputEditView(mContext.getPageActivity());
            mInputView.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
            mInputView.getEditView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Example: with a maximum of 99, typing 150 replaces the text with "99".
                        // That replace calls this watcher again, and 99 is then within the cap.
                        if (mMaxNum > 0 && Long.parseLong(s.toString()) > mMaxNum) {
                            s.replace(0, s.length(), String.valueOf(mMaxNum));
                        }
                    } catch (NumberFormatException ignored) {
                        // empty field, or a count too long to parse
                        if (mMaxNum > 0 && s.length() > 0) {
                            // An empty field is left alone. A non-empty field that Long can't
                            // parse (too many digits) is cut to the maximum when there is a cap.
                            s.replace(0, s.length(), String.valueOf(mMaxNum));
                        }
                    }
                    // Sending is enabled only while the field holds something.
                    mInputView.setSendEnabled(s.length() > 0);
                }
            });
            mInputView.setConfirmCallBack(mConfirmCallBack);
            // Focusable, so the field can take the keyboard.
            mPopupWindow = new PopupWindow(mInputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Cleared on every show. Through the watcher, this also disables sending until a count is
        // typed.
        mInputView.getEditView().setText("");
        mPopupWindow.showAtLocation(mContext.getPageActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
