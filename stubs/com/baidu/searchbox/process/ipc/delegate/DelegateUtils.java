// Stand-in for the IPC SDK's DelegateUtils: starts the agent activity, which runs the delegation and
// hands its result to the listener. Everything runs in one process here.
package com.baidu.searchbox.process.ipc.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class DelegateUtils {
    public static final String EXTRA_DELEGATION = "delegation_class";
    public static final String EXTRA_PARAMS = "delegation_params";
    public static final String EXTRA_ID = "delegation_id";

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<Integer, DelegateListener> LISTENERS = new HashMap<>();

    private DelegateUtils() {
    }

    public static void callOnMainWithActivity(Context context, Class<? extends Activity> agentActivity,
                                              Class<? extends ActivityDelegation> delegation, Bundle params,
                                              DelegateListener listener) {
        int id = NEXT_ID.incrementAndGet();
        synchronized (LISTENERS) {
            LISTENERS.put(id, listener);
        }
        Intent intent = new Intent(context, agentActivity);
        intent.putExtra(EXTRA_DELEGATION, delegation.getName());
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hands the delegation's result to the listener of request id. */
    public static void deliver(int id, Bundle result) {
        DelegateListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(id);
        }
        if (listener != null) {
            listener.onDelegateCallBack(new DelegateResult(result));
        }
    }
}
