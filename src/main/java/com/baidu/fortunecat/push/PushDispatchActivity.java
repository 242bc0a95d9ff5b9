/*
 * Short-lived activity that a push-notification click opens. It records the app start type, sends
 * the push payload and title on to the IM dispatch, or opens the main screen when no payload extra
 * is present, and then finishes at once.
 */
package com.baidu.fortunecat.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.ui.activity.BaseActivity;

public class PushDispatchActivity extends BaseActivity {
    /**
     * Extra keys the push receiver uses when it builds the click intent for this activity.
     */
    public static final String KEY_CROSS_PROGRESS_DATA = "key_cross_progress_data";
    public static final String KEY_CROSS_PROGRESS_TITLE = "key_cross_progress_title";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImRuntime.getImContext().setAppStartType();

        Intent intent = getIntent();
        parseIntentData(intent);
        // Finishing right after the hand-off keeps this screen from staying visible or on the back
        // stack.
        finish();
    }

    private void parseIntentData(Intent intent) {
        // hasExtra is true even if the stored value is null, so a null payload can still reach
        // startImDeptch.
        if (intent != null && intent.hasExtra(KEY_CROSS_PROGRESS_DATA)) {
            //后续处理push自定义消息
            String pushData = intent.getStringExtra(KEY_CROSS_PROGRESS_DATA);
            String title = intent.getStringExtra(KEY_CROSS_PROGRESS_TITLE);
            ImRuntime.getImContext().startImDeptch(this,pushData,true,title);

        }else {
            ImRuntime.getImContext().startMainActivity(this);
        }
    }

    /**
     * Opens the main screen only when pushData is empty, and returns true only in that case.
     */
    private boolean gotoMainActiviy(String pushData) {
        boolean floating = false;
        if(TextUtils.isEmpty(pushData)){
            ImRuntime.getImContext().startMainActivity(this);
            floating = true;
        }
        return floating;
    }
}
