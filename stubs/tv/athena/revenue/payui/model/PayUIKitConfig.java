// Stand-in for the YY athena PayUIKitConfig (tv.athena.revenue.payui.model): the settings of a pay UI
// kit.
package tv.athena.revenue.payui.model;

import tv.athena.revenue.api.MiddleRevenueConfig;

public class PayUIKitConfig {
    public MiddleRevenueConfig revenueConfig;

    public static class PayUIKitConfigBuilder {
        private MiddleRevenueConfig mRevenueConfig;

        public PayUIKitConfigBuilder setRevenueConfig(MiddleRevenueConfig revenueConfig) {
            mRevenueConfig = revenueConfig;
            return this;
        }

        public PayUIKitConfig builder() {
            PayUIKitConfig config = new PayUIKitConfig();
            config.revenueConfig = mRevenueConfig;
            return config;
        }
    }
}
