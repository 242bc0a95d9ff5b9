// Stand-in for the IPC SDK's ActivityDelegation: work that runs inside an agent activity of the main
// process, with its parameters, a result bundle and the activity as its agent.
package com.baidu.searchbox.process.ipc.delegate.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityDelegation {
    public Bundle mParams = new Bundle();
    public final Bundle mResult = new Bundle();
    private Activity mAgent;
    private Runnable mOnFinish;

    public abstract boolean onExec();

    public Object getAgent() {
        return mAgent;
    }

    public void setAgent(Activity agent) {
        mAgent = agent;
    }

    public void setOnFinish(Runnable onFinish) {
        mOnFinish = onFinish;
    }

    /** Ends the delegation: its result goes back to the caller and the agent activity closes. */
    public void finish() {
        Runnable onFinish = mOnFinish;
        mOnFinish = null;
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
