// Stand-in for the sign-in SDK's SMS login view: phone number, "send code", code and "sign in".
// The code goes through SapiAccountManager (which "sends" it); the result goes to the callback that
// PassportSDK.startSmsViewLogin bound.
package com.baidu.sapi2.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SmsViewLoginCallback;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class SmsLoginView extends LinearLayout {
    /** Asked before a code is sent; false stops the sending (e.g. terms not accepted). */
    public interface PrivacyAgreementIntercept {
        boolean across(int type);
    }

    private static final int TYPE_SEND_CODE = 0;

    private final EditText phoneInput;
    private final EditText codeInput;
    private final Button sendCodeButton;
    private final Button loginButton;
    private PrivacyAgreementIntercept sendVerificationCodeIntercept;

    public SmsLoginView(Context context) {
        this(context, null);
    }

    public SmsLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        phoneInput = new EditText(context);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(phoneInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(HORIZONTAL);
        codeInput = new EditText(context);
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setVisibility(GONE);
        codeRow.addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendCodeButton = new Button(context);
        sendCodeButton.setText("获取验证码");
        codeRow.addView(sendCodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(codeRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        loginButton = new Button(context);
        loginButton.setText("登录");
        loginButton.setEnabled(false);
        addView(loginButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sendCodeButton.setOnClickListener(v -> sendCode());
        loginButton.setOnClickListener(v -> login());
    }

    public void setSendVerificationCodeIntercept(PrivacyAgreementIntercept intercept) {
        this.sendVerificationCodeIntercept = intercept;
    }

    /** Called when the hosting dialog goes away: drops what was typed. */
    public void close() {
        codeInput.setText("");
        codeInput.setVisibility(GONE);
        loginButton.setEnabled(false);
        sendCodeButton.setText("获取验证码");
    }

    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        if (sendVerificationCodeIntercept != null && !sendVerificationCodeIntercept.across(TYPE_SEND_CODE)) {
            return;
        }
        if (!SapiAccountManager.getInstance().sendSmsCode(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        sendCodeButton.setText("重新获取");
        loginButton.setEnabled(true);
        if (codeInput.getVisibility() != VISIBLE) {
            codeInput.setVisibility(VISIBLE);
            SmsViewLoginCallback callback = PassportSDK.getInstance().getSmsViewLoginCallback();
            if (callback != null) {
                callback.onCheckCodeViewShow();
            }
        }
        codeInput.requestFocus();
    }

    private void login() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        WebAuthResult result = SapiAccountManager.getInstance().loginBySms(phone, code);
        SmsViewLoginCallback callback = PassportSDK.getInstance().getSmsViewLoginCallback();
        if (result.getResultCode() == SapiResult.RESULT_CODE_SUCCESS) {
            codeInput.setText("");
            codeInput.setVisibility(GONE);
            loginButton.setEnabled(false);
            sendCodeButton.setText("获取验证码");
            if (callback != null) {
                callback.onCheckCodeViewHide();
                callback.onSuccess(result);
            }
        } else {
            Toast.makeText(getContext(), result.getResultMsg(), Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure(result);
            }
        }
    }
}
