/*
 * Builds an ad feed item that is rendered from a Crius template. toModel reads "cmd_map" and the
 * raw "crius" string, and replaces each map key in the template with its URI-encoded value. If the
 * Crius runtime is ready, it parses the result into CriusData and prefetches its images. Log
 * checkpoints "1000" and "1001" are recorded before and after this parse. toJson writes back the
 * parsed template's origin data and the cmd map. isValidate checks runtime readiness, then the
 * map, then the parsed data, in that order.
 */
package com.baidu.searchbox.feed.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.crius.CriusLoader;
import com.baidu.searchbox.crius.parser.CriusData;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;
import com.baidu.searchbox.feed.ad.util.FeedAdLogUtil;
import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.feed.util.FeedUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemDataAdCrius extends FeedItemDataNews {
    public CriusData mCriusData;
    /**
     * The template string as received, before any placeholder replacement.
     */
    public String mOriginCriusData;
    public Map<String, String> mCmdMap;

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Writes the JSON held by CriusData as originData, not mOriginCriusData. It is null
            // when parsing did not happen or failed.
            obj.put("crius", adCriusToJson(mCriusData));
            if (mCmdMap != null) {
                JSONObject cmd = new JSONObject();
                for (Map.Entry<String, String> entry : mCmdMap.entrySet()) {
                    cmd.put(entry.getKey(), entry.getValue());
                }
                obj.put("cmd_map", cmd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public JSONObject adCriusToJson(CriusData adCrius) {
        if (adCrius == null) {
            return null;
        }
        return adCrius.originData;
    }

    @Override
    public FeedItemDataAdCrius toModel(JSONObject from) {
        if (from == null) {
            return null;
        }
        super.toModel(from);
        JSONObject cmdJson = from.optJSONObject("cmd_map");
        // optString gives an empty string when "crius" is absent. Parsing "" then throws a
        // JSONException below, which is caught, and mCriusData stays null.
        String crius = from.optString("crius");
        mOriginCriusData = crius;
        if (cmdJson != null) {
            mCmdMap = new HashMap<>();
            Iterator<String> itr = cmdJson.keys();
            while (itr != null && itr.hasNext()) {
                String key = itr.next();
                String value = cmdJson.optString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    mCmdMap.put(key, value);
                    // replace placeholders in the crius template with the encoded cmd values
                    if (crius != null) {
                        String valueEncoded = Uri.encode(value);
                        // The key is used as a regular expression. Uri.encode escapes '$' and '\',
                        // which replaceAll would otherwise treat as special in the replacement.
                        // For example, key "__CMD__" with value "a b" inserts "a%20b".
                        crius = crius.replaceAll(key, valueEncoded);
                    }
                }
            }
        }
        FeedAdLogUtil.handleCriusCheck(this, "1000");
        // Starts Crius if it has not been started. If it is still not ready, the method returns
        // with mCriusData null and without the "1001" log, and isValidate then reports
        // ERROR_CRIUS_NOT_INIT.
        if (CriusLoader.isCriusNone()) {
            AdRuntimeHolder.getAdRuntime().initCrius(FeedRuntime.getAppContext());
        }
        if (!CriusLoader.isCriusOk()) {
            return this;
        }
        try {
            JSONObject originJson = new JSONObject(crius);
            mCriusData = parseCriusDataFromJson(originJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefetchImage();
        FeedAdLogUtil.handleCriusCheck(this, "1001");
        return this;
    }

    private void prefetchImage() {
        if (mCriusData != null && mCriusData.getImageUrls() != null) {
            for (String image_url : mCriusData.getImageUrls()) {
                FeedUtil.prefetchImage(image_url);
            }
        }
    }

    @Override
    @NonNull
    public ValidationResult isValidate(@NonNull FeedBaseModel feedBaseModel) {
        if (!CriusLoader.isCriusOk()) {
            return ValidationResult.ERROR_CRIUS_NOT_INIT;
        }
        // The map is null when "cmd_map" is missing. It is empty when every key or value in it was
        // empty.
        if (mCmdMap == null) {
            return ValidationResult.ERROR_MISSING_CMD_MAP;
        } else if (mCmdMap.isEmpty()) {
            return ValidationResult.ERROR_INVALID_CMD_MAP_VALUE;
        }
        if (mCriusData == null) {
            return ValidationResult.ERROR_MISSING_CRIUS;
        }
        return ValidationResult.ERROR_NONE;
    }

    public CriusData parseCriusDataFromJson(JSONObject crius) {
       if(crius == null) {
            return null;
        }
        try {
            // A construction failure is rethrown as IllegalStateException only when
            // AdRuntimeHolder.DEBUG is set. Otherwise the method returns null.
            return new CriusData(FeedRuntime.getAppContext(),
                    crius,
                    null,
                    true);
        } catch (Throwable th) {
            if (AdRuntimeHolder.DEBUG) {
                th.printStackTrace();
                throw new IllegalStateException("CriusData create failed");
            }
        }
        return null;
    }
}
