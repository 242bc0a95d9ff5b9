// Stand-in for the YY live SDK's OpenThirdPartyInfoCallback (com.yy.mobile.internal.yy2union):
// result of an open access token request.
package com.yy.mobile.internal.yy2union;

public interface OpenThirdPartyInfoCallback {
    void onResult(String accessToken);

    void onFailed(Exception e);
}
