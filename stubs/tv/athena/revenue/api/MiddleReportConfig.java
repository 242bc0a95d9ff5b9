// Stand-in for the YY athena MiddleReportConfig (tv.athena.revenue.api): how the revenue SDK reports
// its statistics.
package tv.athena.revenue.api;

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;

public class MiddleReportConfig {
    public final String appName;
    public final String deviceId;
    public final float reportRatio;
    public final IReporter reporter;

    public MiddleReportConfig(MiddleReportConfigBuilder builder) {
        appName = builder.mAppName;
        deviceId = builder.mDeviceId;
        reportRatio = builder.mReportRatio;
        reporter = builder.mReporter;
    }

    public static class MiddleReportConfigBuilder {
        private String mAppName;
        private String mDeviceId;
        private float mReportRatio;
        private IReporter mReporter;

        public MiddleReportConfigBuilder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public MiddleReportConfigBuilder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public MiddleReportConfigBuilder setReportRatio(float reportRatio) {
            mReportRatio = reportRatio;
            return this;
        }

        public MiddleReportConfigBuilder setReporter(IReporter reporter) {
            mReporter = reporter;
            return this;
        }
    }
}
