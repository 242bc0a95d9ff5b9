/*
 * Receives callbacks from the WeChat Open SDK by building an IWXAPI with the app ID held in the
 * SAPI configuration and handing each incoming intent to it, which then calls back onReq or
 * onResp. Login-authorization responses are passed to PassportSDK, share responses are reported to
 * ShareManager, and every callback path ends by finishing the activity.
 */
package com.baidu.fortunecat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.support.appcompat.ScreenOrientationCompat;
import com.baidu.fortunecat.share.ShareManager;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by releaseFixedOrientation is kept and passed back to
        // fixedOrientation right after super.onCreate, so the base setup runs between the two
        // calls.
        int orientation = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, orientation);
        String wxAppId = SapiAccountManager.getInstance().getSapiConfiguration().wxAppID;
        mWxAPI = WXAPIFactory.createWXAPI(this, wxAppId, false);
        mWxAPI.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the intent just handed to the SDK
        // when this activity is reused.
        setIntent(intent);
        mWxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = resp.getType();
        if (ConstantsAPI.COMMAND_SENDAUTH == result) {
            // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp; state, code and
            // errCode go to PassportSDK unchanged, even when errCode reports a failure.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String state = authResp.state;
            String authCode = authResp.code;
            int errCode = resp.errCode;
            PassportSDK.getInstance().handleWXLoginResp(this, state, authCode, errCode);
            finish();
        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == result) {
            // Any errCode other than ERR_OK is reported as a failed share.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                postShareResult(false);
            } else {
                postShareResult(true);
            }
            finish();
        } else {
            finish();
        }
    }

    public void postShareResult(boolean success) {
        ShareManager.Companion.get().shareResult(success);
    }
}
