// Stand-in for the account SDK's LoginParams: where a login request comes from and what follows it.
package com.baidu.searchbox.account.params;

import com.baidu.searchbox.account.data.UserAccountActionItem;

public class LoginParams {
    public final UserAccountActionItem loginSrc;
    public final boolean needUserSettingForLogin;

    private LoginParams(Builder builder) {
        loginSrc = builder.loginSrc;
        needUserSettingForLogin = builder.needUserSettingForLogin;
    }

    public static class Builder {
        private UserAccountActionItem loginSrc;
        private boolean needUserSettingForLogin = true;

        public Builder setLoginSrc(UserAccountActionItem loginSrc) {
            this.loginSrc = loginSrc;
            return this;
        }

        public Builder setNeedUserSettingForLogin(boolean need) {
            this.needUserSettingForLogin = need;
            return this;
        }

        public LoginParams build() {
            return new LoginParams(this);
        }
    }
}
