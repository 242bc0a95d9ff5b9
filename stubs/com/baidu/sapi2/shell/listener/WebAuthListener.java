// Stand-in for the sign-in SDK's login/register listener.
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.shell.result.WebAuthResult;

public abstract class WebAuthListener {
    public abstract void onSuccess(WebAuthResult result);

    public abstract void onFailure(WebAuthResult result);
}
