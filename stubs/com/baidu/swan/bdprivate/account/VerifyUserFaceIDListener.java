// Stand-in for the mini-program engine's VerifyUserFaceIDListener: told how a face or real-name check ended.
package com.baidu.swan.bdprivate.account;

public interface VerifyUserFaceIDListener {
    void onSuccess(SwanRealNameResult result);

    void onFailure(String message);
}
