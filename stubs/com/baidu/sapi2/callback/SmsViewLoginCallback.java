// Stand-in for the sign-in SDK's SMS login view callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.shell.result.WebAuthResult;

public interface SmsViewLoginCallback {
    void onSuccess(WebAuthResult result);

    void onFailure(WebAuthResult result);

    /** The number needs another way in (e.g. code 12: no account yet). */
    void onNeedBack(WebAuthResult result);

    /** The code input is shown (a code was sent). */
    void onCheckCodeViewShow();

    void onCheckCodeViewHide();
}
