// Stand-in for the YY live SDK's UnionJoinChannelIntent (com.yy.mobile.internal.union2yy): which live
// room to open and how, built with its Builder.
package com.yy.mobile.internal.union2yy;

import java.util.HashMap;
import java.util.Map;

public class UnionJoinChannelIntent {
    public final String channelId;
    public final long sid;
    public final long ssid;
    public final long anchorUid;
    public final String thumb;
    public final String templateId;
    public final String desc;
    public final String streamInfo;
    public final Map<String, String> extendInfo;
    public final String entry;

    private UnionJoinChannelIntent(Builder b) {
        channelId = b.mChannelId;
        sid = b.mSid;
        ssid = b.mSsid;
        anchorUid = b.mAnchorUid;
        thumb = b.mThumb;
        templateId = b.mTemplateId;
        desc = b.mDesc;
        streamInfo = b.mStreamInfo;
        extendInfo = new HashMap<>(b.mExtendInfo);
        entry = b.mEntry;
    }

    public static class Builder {
        private final String mChannelId;
        private final long mSid;
        private final long mSsid;
        private long mAnchorUid;
        private String mThumb = "";
        private String mTemplateId = "";
        private String mDesc = "";
        private String mStreamInfo = "";
        private final Map<String, String> mExtendInfo = new HashMap<>();
        private String mEntry = "";

        public Builder(String channelId, long sid, long ssid) {
            mChannelId = channelId;
            mSid = sid;
            mSsid = ssid;
        }

        public long getSid() {
            return mSid;
        }

        public long getSsid() {
            return mSsid;
        }

        public Builder anchorUid(long anchorUid) {
            mAnchorUid = anchorUid;
            return this;
        }

        public Builder thumb(String thumb) {
            mThumb = thumb;
            return this;
        }

        public Builder templateId(String templateId) {
            mTemplateId = templateId;
            return this;
        }

        public Builder desc(String desc) {
            mDesc = desc;
            return this;
        }

        public Builder streamInfo(String streamInfo) {
            mStreamInfo = streamInfo;
            return this;
        }

        public Builder extendInfo(Map<String, String> extendInfo) {
            mExtendInfo.clear();
            if (extendInfo != null) {
                mExtendInfo.putAll(extendInfo);
            }
            return this;
        }

        public Builder entry(String entry) {
            mEntry = entry;
            return this;
        }

        public UnionJoinChannelIntent build() {
            return new UnionJoinChannelIntent(this);
        }
    }
}
