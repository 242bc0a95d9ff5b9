// Stand-in for the IPC SDK's DelegateResult: what a delegation handed back.
package com.baidu.searchbox.process.ipc.delegate;

import android.os.Bundle;

public class DelegateResult {
    public final Bundle mResult;

    public DelegateResult(Bundle result) {
        mResult = result;
    }
}
