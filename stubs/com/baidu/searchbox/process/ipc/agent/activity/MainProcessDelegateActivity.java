// Stand-in for the IPC SDK's MainProcessDelegateActivity: the agent activity that makes the
// delegation named in its intent, runs it and, when it finishes, returns its result and closes.
package com.baidu.searchbox.process.ipc.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;

public class MainProcessDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int id = getIntent().getIntExtra(DelegateUtils.EXTRA_ID, 0);
        final ActivityDelegation delegation;
        try {
            delegation = (ActivityDelegation) Class.forName(getIntent().getStringExtra(DelegateUtils.EXTRA_DELEGATION))
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.w("DelegateActivity", "cannot make delegation: " + e);
            DelegateUtils.deliver(id, new Bundle());
            finish();
            return;
        }
        Bundle params = getIntent().getBundleExtra(DelegateUtils.EXTRA_PARAMS);
        if (params != null) {
            delegation.mParams = params;
        }
        delegation.setAgent(this);
        delegation.setOnFinish(new Runnable() {
            @Override
            public void run() {
                DelegateUtils.deliver(id, delegation.mResult);
                finish();
            }
        });
        delegation.onExec();
    }
}
