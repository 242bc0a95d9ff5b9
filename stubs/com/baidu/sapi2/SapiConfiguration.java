// Stand-in for the sign-in SDK's configuration (built once by the app and handed to SapiAccountManager.init).
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SapiConfiguration {
    public final Context context;
    public final LoginShareStrategy loginShareStrategy;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;
    public final List<FastLoginFeature> fastLoginFeatureList;
    public final String sinaAppId;
    public final String sinaRedirectUri;
    public final String wxAppID;
    public final String qqAppID;
    public final SmsLoginConfig smsLoginConfig;
    public final boolean customActionBar;

    private SapiConfiguration(Builder b) {
        context = b.context;
        loginShareStrategy = b.loginShareStrategy;
        tpl = b.tpl;
        appId = b.appId;
        appSignKey = b.appSignKey;
        environment = b.environment;
        fastLoginFeatureList = b.fastLoginFeatureList;
        sinaAppId = b.sinaAppId;
        sinaRedirectUri = b.sinaRedirectUri;
        wxAppID = b.wxAppID;
        qqAppID = b.qqAppID;
        smsLoginConfig = b.smsLoginConfig;
        customActionBar = b.customActionBar;
    }

    /** Which parts the SMS login page shows. */
    public static class SmsLoginConfig {
        public final String title;
        public final Switch flagShowLoginLink;
        public final Switch flagShowSmsLoginLink;
        public final Switch flagShowFastLoginLink;
        public final Switch flagShowRegisterLink;

        public SmsLoginConfig(String title, Switch flagShowLoginLink, Switch flagShowSmsLoginLink,
                              Switch flagShowFastLoginLink, Switch flagShowRegisterLink) {
            this.title = title;
            this.flagShowLoginLink = flagShowLoginLink;
            this.flagShowSmsLoginLink = flagShowSmsLoginLink;
            this.flagShowFastLoginLink = flagShowFastLoginLink;
            this.flagShowRegisterLink = flagShowRegisterLink;
        }
    }

    public static class Builder {
        private final Context context;
        private LoginShareStrategy loginShareStrategy;
        private String tpl;
        private String appId;
        private String appSignKey;
        private Domain environment;
        private List<FastLoginFeature> fastLoginFeatureList = Collections.emptyList();
        private String sinaAppId;
        private String sinaRedirectUri;
        private String wxAppID;
        private String qqAppID;
        private SmsLoginConfig smsLoginConfig;
        private boolean customActionBar;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            this.loginShareStrategy = strategy;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            this.environment = domain;
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            this.fastLoginFeatureList = Arrays.asList(features);
            return this;
        }

        public Builder sinaAppID(String appId, String redirectUri) {
            this.sinaAppId = appId;
            this.sinaRedirectUri = redirectUri;
            return this;
        }

        public Builder wxAppID(String appId) {
            this.wxAppID = appId;
            return this;
        }

        public Builder qqAppID(String appId) {
            this.qqAppID = appId;
            return this;
        }

        /** Security SDK keys; the local sign-in service needs none of them. */
        public Builder sofireSdkConfig(String appKey, String secKey, int hostId) {
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            this.smsLoginConfig = config;
            return this;
        }

        public Builder customActionBar(boolean custom) {
            this.customActionBar = custom;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
