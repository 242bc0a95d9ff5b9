// Stand-in for the sign-in SDK's configuration (built once by the app and handed to SapiAccountManager.init).
// The local sign-in service needs only the app's context; the WeChat app id is kept for the WeChat
// callback screen. The product, security and third-party keys are taken and not used.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {
    public final Context context;
    public final String wxAppID;

    private SapiConfiguration(Builder b) {
        context = b.context;
        wxAppID = b.wxAppID;
    }

    /** Which parts the SMS login page shows. */
    public static class SmsLoginConfig {
        public SmsLoginConfig(String title, Switch flagShowLoginLink, Switch flagShowSmsLoginLink,
                              Switch flagShowFastLoginLink, Switch flagShowRegisterLink) {
        }
    }

    public static class Builder {
        private final Context context;
        private String wxAppID;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            return this;
        }

        public Builder sinaAppID(String appId, String redirectUri) {
            return this;
        }

        public Builder wxAppID(String appId) {
            this.wxAppID = appId;
            return this;
        }

        public Builder qqAppID(String appId) {
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secKey, int hostId) {
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
