// Stand-in for the sign-in SDK's third-party (social) login request.
package com.baidu.sapi2.dto;

import android.content.Context;

import com.baidu.sapi2.utils.enums.SocialType;

public class WebSocialLoginDTO {
    public Context context;
    public SocialType socialType;
}
