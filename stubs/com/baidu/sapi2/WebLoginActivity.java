// Stand-in for the sign-in SDK's web sign-in and registration page. The local sign-in service has one way
// in, the texted code: this page holds the same SMS form (SmsLoginView) as the app's login dialog, and
// answers the app's WebAuthListener: success only when the form signs in with the code that was texted;
// a page closed without that answers a failure.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.callback.SmsViewLoginCallback;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.views.SmsLoginView;

public class WebLoginActivity extends Activity {
    /** The page was closed before a sign-in. */
    public static final int ERROR_CODE_CLOSED = -301;

    private static WebAuthListener pending;

    private WebAuthListener listener;
    private SmsViewLoginCallback dialogCallback;

    /** Opens the page; its answer goes to the listener (a page opened again answers the latest listener). */
    static void open(Context context, WebAuthListener listener) {
        pending = listener;
        Intent intent = new Intent(context, WebLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending;
        pending = null;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("短信登录");
        page.addView(title);
        page.addView(new SmsLoginView(this));
        setContentView(page);
        // the form answers the SDK's bound SMS callback: this page's while it is open, the dialog's again after
        dialogCallback = PassportSDK.getInstance().getSmsViewLoginCallback();
        PassportSDK.getInstance().startSmsViewLogin(new SmsViewLoginCallback() {
            @Override
            public void onSuccess(WebAuthResult result) {
                answer(result, true);
                finish();
            }

            @Override
            public void onFailure(WebAuthResult result) {
                // a wrong code: the form says so and the page stays
            }

            @Override
            public void onNeedBack(WebAuthResult result) {
            }

            @Override
            public void onCheckCodeViewShow() {
            }

            @Override
            public void onCheckCodeViewHide() {
            }
        }, null);
    }

    private void answer(WebAuthResult result, boolean success) {
        WebAuthListener l = listener;
        listener = null;
        if (l != null) {
            if (success) {
                l.onSuccess(result);
            } else {
                l.onFailure(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        PassportSDK.getInstance().startSmsViewLogin(dialogCallback, null);
        answer(new WebAuthResult(ERROR_CODE_CLOSED, "登录页已关闭"), false);
        super.onDestroy();
    }
}
