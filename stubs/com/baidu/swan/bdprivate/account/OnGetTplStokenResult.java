// Stand-in for the mini-program engine's OnGetTplStokenResult: the stokens that the host's passport returns, and its callback.
package com.baidu.swan.bdprivate.account;

import java.util.Map;

public class OnGetTplStokenResult {
    public Map<String, String> mStokens;
    public int mErrCode;
    public String mErrMsg;
    public String mFailureType;

    public interface OnGetTplStokenCallback {
        void onSuccess(OnGetTplStokenResult result);

        void onFailure(OnGetTplStokenResult result);

        void onStart();

        void onFinish();
    }
}
