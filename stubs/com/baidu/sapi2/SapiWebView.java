// Stand-in for the sign-in SDK's web page view: only the extra parameter names that requests use.
package com.baidu.sapi2;

public class SapiWebView {
    /** Login page extra: show the social login row on the SMS login page. */
    public static final String EXTRA_SMS_LOGIN_SHOW_SOCIAL_LOGIN = "extra_sms_login_show_social_login";
}
