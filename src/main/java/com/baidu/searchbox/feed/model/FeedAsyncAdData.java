/*
 * Holds a placeholder feed item for an ad fetched later, extending FeedItemData with an async
 * context, an optional ad extension, a tab id and two flags. toModel fills the base fields through
 * parse2Model and then reads its own keys. toJson writes the base object through parse2Json and
 * adds the same keys. isValidate accepts the item only when a non-empty async context was read.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.model.AdExt;
import com.baidu.searchbox.feed.parser.ValidationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for the async ad stub
 */
public class FeedAsyncAdData extends FeedItemData {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * 是否开启 "delay_request_when_interaction" 配置
     */
    public boolean mDelayRequestWhenInteraction;

    /**
     * 异步拉取广告时使用的上下文字符串，对应 "async_context"
     */
    public String mAsyncContext;

    /**
     * 异步拉取广告时使用的扩展配置，对应 "stub_ext"
     */
    public AdExt mStubExt;

    /**
     * 这个 stub 属于哪个 tab
     */
    public String mTabId;

    /**
     * whether this view has loaded once
     */
    public boolean mHasLoadedOnce;

    @NonNull
    @Override
    public ValidationResult isValidate(@NonNull FeedBaseModel baseModel) {
        // Only the async context is required; a stub with no context, which toModel stores as "",
        // reports missing fields.
        if (TextUtils.isEmpty(mAsyncContext)) {
            return ValidationResult.ERROR_LACK_FIELDS;
        }
        return ValidationResult.ERROR_NONE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.parse2Json();
        if(json != null) {
            try {
                JSONObject asyncAdConfig = new JSONObject();
                // The flag is written as 1 or 0 inside a nested async_ad_config object because
                // toModel reads it back as an int and compares it with 1.
                asyncAdConfig.put("delay_request_when_interaction", mDelayRequestWhenInteraction ? 1 : 0);
                json.put("async_ad_config", asyncAdConfig);

                json.put("async_context", mAsyncContext);

                if(mStubExt != null) {
                    json.put("stub_ext", AdExt.toJson(mStubExt));
                }

                if(mTabId != null) {
                    json.put("tab_id", mTabId);
                }

                json.put("has_loaded_once", mHasLoadedOnce);
            } catch (JSONException e) {
                // In debug builds a serialization failure surfaces as an exception; otherwise the
                // partly filled object is returned.
                if(DEBUG) {
                    throw new IllegalStateException("Can't serialize object", e);
                }
            }
        } else {
            if(DEBUG) {
                throw new IllegalStateException("Base class return null json");
            }
        }
        return json;
    }

    @Override
    public FeedItemData toModel(JSONObject jsonObject) {
        super.parse2Model(jsonObject, this);
        JSONObject asyncConfig = jsonObject.optJSONObject("async_ad_config");
        if(asyncConfig != null) {
            // Any value other than 1, for example 2, reads as false, and a missing async_ad_config
            // also gives false.
            mDelayRequestWhenInteraction = asyncConfig.optInt("delay_request_when_interaction", 0) == 1;
        } else {
            mDelayRequestWhenInteraction = false;
        }
        mAsyncContext = jsonObject.optString("async_context", "");
        JSONObject stub_ext_js = jsonObject.optJSONObject("stub_ext");
        // When stub_ext is absent, mStubExt keeps whatever value it already had on this instance;
        // mTabId below likewise keeps its old value when tab_id is missing or empty.
        if(stub_ext_js != null) {
            mStubExt = AdExt.fromJson(stub_ext_js);
        }
        String tabId = jsonObject.optString("tab_id", "");
        if(!TextUtils.isEmpty(tabId)) {
            mTabId = tabId;
        }
        mHasLoadedOnce = jsonObject.optBoolean("has_loaded_once");
        return this;
    }
}
