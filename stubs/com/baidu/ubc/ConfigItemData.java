// Stand-in for the UBC SDK's ConfigItemData: the default switches of one event id.
package com.baidu.ubc;

public class ConfigItemData {
    private final String mId;
    private final String mDefaultConfig;
    private final String mReallog;

    private ConfigItemData(Builder b) {
        mId = b.id;
        mDefaultConfig = b.defaultConfig;
        mReallog = b.reallog;
    }

    public String getId() {
        return mId;
    }

    public static class Builder {
        private String id;
        private String defaultConfig;
        private String reallog;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setDefaultConfig(String defaultConfig) {
            this.defaultConfig = defaultConfig;
            return this;
        }

        public Builder setReallog(String reallog) {
            this.reallog = reallog;
            return this;
        }

        public ConfigItemData build() {
            return new ConfigItemData(this);
        }
    }
}
