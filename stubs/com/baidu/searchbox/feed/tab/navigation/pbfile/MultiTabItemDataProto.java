// Stand-in for the feed SDK's generated tab-list message (com.baidu.searchbox.feed.tab.navigation.pbfile): the saved
// feed tabs, built with builders and written to / read from bytes (kept here as UTF-8 JSON; bytes that do not parse
// give InvalidProtocolBufferException).
package com.baidu.searchbox.feed.tab.navigation.pbfile;

import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiTabItemDataProto {
    private MultiTabItemDataProto() {
    }

    public static final class MultiTabItemData {
        private String id = "";
        private String name = "";
        private String bundleId = "";
        private String moduleName = "";
        private String bundleVersion = "";
        private String isNewTip = "";
        private String newTipStartTime = "";
        private String newTipEndTime = "";
        private String canDelete = "";
        private String canDegrade = "";
        private String canTTS = "";
        private String normalColor = "";
        private String selectColor = "";
        private String indicatorColor = "";
        private String url = "";
        private String naView = "";
        private String bubble = "";
        private int markType = 0;
        private long markStart = 0;
        private long markEnd = 0;

        private MultiTabItemData() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getBundleVersion() {
            return bundleVersion;
        }

        public String getIsNewTip() {
            return isNewTip;
        }

        public String getNewTipStartTime() {
            return newTipStartTime;
        }

        public String getNewTipEndTime() {
            return newTipEndTime;
        }

        public String getCanDelete() {
            return canDelete;
        }

        public String getCanDegrade() {
            return canDegrade;
        }

        public String getCanTTS() {
            return canTTS;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public String getSelectColor() {
            return selectColor;
        }

        public String getIndicatorColor() {
            return indicatorColor;
        }

        public String getUrl() {
            return url;
        }

        public String getNaView() {
            return naView;
        }

        public String getBubble() {
            return bubble;
        }

        public int getMarkType() {
            return markType;
        }

        public long getMarkStart() {
            return markStart;
        }

        public long getMarkEnd() {
            return markEnd;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            json.put("bundleId", bundleId);
            json.put("moduleName", moduleName);
            json.put("bundleVersion", bundleVersion);
            json.put("isNewTip", isNewTip);
            json.put("newTipStartTime", newTipStartTime);
            json.put("newTipEndTime", newTipEndTime);
            json.put("canDelete", canDelete);
            json.put("canDegrade", canDegrade);
            json.put("canTTS", canTTS);
            json.put("normalColor", normalColor);
            json.put("selectColor", selectColor);
            json.put("indicatorColor", indicatorColor);
            json.put("url", url);
            json.put("naView", naView);
            json.put("bubble", bubble);
            json.put("markType", markType);
            json.put("markStart", markStart);
            json.put("markEnd", markEnd);
            return json;
        }

        static MultiTabItemData fromJson(JSONObject json) {
            MultiTabItemData data = new MultiTabItemData();
            data.id = json.optString("id");
            data.name = json.optString("name");
            data.bundleId = json.optString("bundleId");
            data.moduleName = json.optString("moduleName");
            data.bundleVersion = json.optString("bundleVersion");
            data.isNewTip = json.optString("isNewTip");
            data.newTipStartTime = json.optString("newTipStartTime");
            data.newTipEndTime = json.optString("newTipEndTime");
            data.canDelete = json.optString("canDelete");
            data.canDegrade = json.optString("canDegrade");
            data.canTTS = json.optString("canTTS");
            data.normalColor = json.optString("normalColor");
            data.selectColor = json.optString("selectColor");
            data.indicatorColor = json.optString("indicatorColor");
            data.url = json.optString("url");
            data.naView = json.optString("naView");
            data.bubble = json.optString("bubble");
            data.markType = json.optInt("markType");
            data.markStart = json.optLong("markStart");
            data.markEnd = json.optLong("markEnd");
            return data;
        }

        /**
         * Each string setter below turns null into "", unlike the setters protobuf generates,
         * which throw NullPointerException on null; the int and long setters store their value as
         * given.
         */
        public static final class Builder {
            private final MultiTabItemData data = new MultiTabItemData();

            public Builder setId(String value) {
                data.id = value == null ? "" : value;
                return this;
            }

            public Builder setName(String value) {
                data.name = value == null ? "" : value;
                return this;
            }

            public Builder setBundleId(String value) {
                data.bundleId = value == null ? "" : value;
                return this;
            }

            public Builder setModuleName(String value) {
                data.moduleName = value == null ? "" : value;
                return this;
            }

            public Builder setBundleVersion(String value) {
                data.bundleVersion = value == null ? "" : value;
                return this;
            }

            public Builder setIsNewTip(String value) {
                data.isNewTip = value == null ? "" : value;
                return this;
            }

            public Builder setNewTipStartTime(String value) {
                data.newTipStartTime = value == null ? "" : value;
                return this;
            }

            public Builder setNewTipEndTime(String value) {
                data.newTipEndTime = value == null ? "" : value;
                return this;
            }

            public Builder setCanDelete(String value) {
                data.canDelete = value == null ? "" : value;
                return this;
            }

            public Builder setCanDegrade(String value) {
                data.canDegrade = value == null ? "" : value;
                return this;
            }

            public Builder setCanTTS(String value) {
                data.canTTS = value == null ? "" : value;
                return this;
            }

            public Builder setNormalColor(String value) {
                data.normalColor = value == null ? "" : value;
                return this;
            }

            public Builder setSelectColor(String value) {
                data.selectColor = value == null ? "" : value;
                return this;
            }

            public Builder setIndicatorColor(String value) {
                data.indicatorColor = value == null ? "" : value;
                return this;
            }

            public Builder setUrl(String value) {
                data.url = value == null ? "" : value;
                return this;
            }

            public Builder setNaView(String value) {
                data.naView = value == null ? "" : value;
                return this;
            }

            public Builder setBubble(String value) {
                data.bubble = value == null ? "" : value;
                return this;
            }

            public Builder setMarkType(int value) {
                data.markType = value;
                return this;
            }

            public Builder setMarkStart(long value) {
                data.markStart = value;
                return this;
            }

            public Builder setMarkEnd(long value) {
                data.markEnd = value;
                return this;
            }

            /**
             * build() hands back the builder's own message object, not a fresh one, so a setter
             * called after build(), or a second build(), changes every message already built from
             * this builder; a generated protobuf builder leaves built messages unchanged.
             */
            public MultiTabItemData build() {
                return data;
            }
        }
    }

    public static final class MultiTabItemDataList {
        private final List<MultiTabItemData> items;

        private MultiTabItemDataList(List<MultiTabItemData> items) {
            this.items = Collections.unmodifiableList(items);
        }

        public int getMultiTabItemDataCount() {
            return items.size();
        }

        public MultiTabItemData getMultiTabItemData(int index) {
            return items.get(index);
        }

        public List<MultiTabItemData> getMultiTabItemDataList() {
            return items;
        }

        public byte[] toByteArray() {
            JSONArray array = new JSONArray();
            try {
                for (MultiTabItemData item : items) {
                    array.put(item.toJson());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString().getBytes(StandardCharsets.UTF_8);
        }

        public static MultiTabItemDataList parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            List<MultiTabItemData> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    list.add(MultiTabItemData.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return new MultiTabItemDataList(list);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<MultiTabItemData> items = new ArrayList<>();

            /**
             * A null item is added with no check, unlike a generated protobuf builder, which
             * throws NullPointerException; toByteArray then fails when it calls toJson on that
             * null.
             */
            public Builder addMultiTabItemData(MultiTabItemData item) {
                items.add(item);
                return this;
            }

            public MultiTabItemDataList build() {
                return new MultiTabItemDataList(new ArrayList<>(items));
            }
        }
    }
}
