// Stand-in for the sign-in SDK's account service: portrait upload and per-product stokens of the session.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SapiAccountService {
    private final SapiAccountManager manager;

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    private boolean isSessionBduss(String bduss) {
        SapiAccount account = manager.getSession();
        return account != null && bduss != null && bduss.equals(account.bduss);
    }

    /** Stores the portrait of the signed-in user in the app's files and answers its address. */
    public void setPortrait(final SetPortraitCallback callback, final String bduss, final byte[] bytes,
                            final String contentType) {
        manager.mainHandler().post(() -> {
            callback.onStart();
            if (!isSessionBduss(bduss)) {
                callback.onBdussExpired(new SetPortraitResult(400021, "登录状态已失效，请重新登录"));
                callback.onFinish();
                return;
            }
            Context context = manager.getContext();
            // The portrait is written to a local file and its address is a file URI, while the
            // real SDK uploads it to the account server and answers an https address.
            File file = new File(context.getFilesDir(), "sapi_portrait_" + manager.getSession().uid + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                SetPortraitResult result = new SetPortraitResult(SapiResult.RESULT_CODE_SUCCESS, "头像设置成功");
                result.portraitHttps = file.toURI().toString();
                callback.onSuccess(result);
            } catch (IOException | RuntimeException e) {
                callback.onFailure(new SetPortraitResult(-1, "头像保存失败"));
            }
            callback.onFinish();
        });
    }

    /** A stoken per product line for the signed-in session. */
    public void getTplStoken(final GetTplStokenCallback callback, final String bduss, final List<String> tpls) {
        manager.mainHandler().post(() -> {
            callback.onStart();
            GetTplStokenResult result = new GetTplStokenResult();
            if (!isSessionBduss(bduss)) {
                result.setResultCode(400021);
                result.setResultMsg("登录状态已失效，请重新登录");
                result.failureType = GetTplStokenResult.FailureType.BDUSS_EXPIRED;
                callback.onFailure(result);
            } else {
                if (tpls != null) {
                    for (String tpl : tpls) {
                        // Each stoken here is a new random 32-character hex string made on the
                        // device; the real SDK gets stokens from the sign-in server.
                        result.tplStokenMap.put(tpl, manager.newToken(16));
                    }
                }
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                callback.onSuccess(result);
            }
            callback.onFinish();
        });
    }
}
