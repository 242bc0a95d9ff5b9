// Stand-in for the YY athena MiddleRevenueConfig (tv.athena.revenue.api): the app, user and server
// settings the revenue SDK pays with.
package tv.athena.revenue.api;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.IToken;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;

public class MiddleRevenueConfig {
    public Context appContext;
    public int appId;
    public int useChannel;
    public int currencyType;
    public String packageName;
    public String version;
    public boolean testEnv;
    public int authType;
    public ProtocolType protoType;
    public MiddleReportConfig reportConfig;
    public long uid;
    public String token;
    public IToken tokenCallback;
    public String hostId;

    public static class MiddleRevenueConfigBuilder {
        private final MiddleRevenueConfig mConfig = new MiddleRevenueConfig();

        public MiddleRevenueConfigBuilder setAppContext(Context appContext) {
            mConfig.appContext = appContext;
            return this;
        }

        public MiddleRevenueConfigBuilder setAppId(int appId) {
            mConfig.appId = appId;
            return this;
        }

        public MiddleRevenueConfigBuilder setUseChannel(int useChannel) {
            mConfig.useChannel = useChannel;
            return this;
        }

        public MiddleRevenueConfigBuilder setCurrencyType(int currencyType) {
            mConfig.currencyType = currencyType;
            return this;
        }

        public MiddleRevenueConfigBuilder setPackageName(String packageName) {
            mConfig.packageName = packageName;
            return this;
        }

        public MiddleRevenueConfigBuilder setVersion(String version) {
            mConfig.version = version;
            return this;
        }

        public MiddleRevenueConfigBuilder setTestEnv(boolean testEnv) {
            mConfig.testEnv = testEnv;
            return this;
        }

        public MiddleRevenueConfigBuilder setAuthType(int authType) {
            mConfig.authType = authType;
            return this;
        }

        public MiddleRevenueConfigBuilder setProtoType(ProtocolType protoType) {
            mConfig.protoType = protoType;
            return this;
        }

        public MiddleRevenueConfigBuilder setReportConfig(MiddleReportConfig reportConfig) {
            mConfig.reportConfig = reportConfig;
            return this;
        }

        public MiddleRevenueConfigBuilder setUid(long uid) {
            mConfig.uid = uid;
            return this;
        }

        public MiddleRevenueConfigBuilder setToken(String token) {
            mConfig.token = token;
            return this;
        }

        public MiddleRevenueConfigBuilder setTokenCallback(IToken tokenCallback) {
            mConfig.tokenCallback = tokenCallback;
            return this;
        }

        public MiddleRevenueConfigBuilder setHostId(String hostId) {
            mConfig.hostId = hostId;
            return this;
        }

        public MiddleRevenueConfig build() {
            return mConfig;
        }
    }
}
