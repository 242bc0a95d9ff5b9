/*
 * Holds one feed item and converts it to and from JSON. It checks that the item has a known layout
 * and usable item data, and round-trips a few reserve fields through a separate JSON string. A
 * process-wide factory slot lets other code replace how plain models are created. When no factory
 * was set, getFactory falls back to a built-in one that calls create and getModelByJson. Each
 * model owns a runtime status object that is never null, and a helper that answers questions about
 * the model's data.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.base.FeedTemplateManager;
import com.baidu.searchbox.feed.base.IFeedTemplate;
import com.baidu.searchbox.feed.parser.FeedItemDataParser;
import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.util.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBaseModel extends FeedProtocolEntity {

    /**
     * Never null: the constructor substitutes a fresh status when given null, so code may
     * dereference it directly.
     */
    @NonNull
    public final transient FeedRuntimeStatus runtimeStatus;
    private transient IFeedTTSModel ttsModel;
    /**
     * Shared by every model in the process. It stays null until setFactory runs, and getFactory
     * reads it on each call.
     */
    private static FeedBaseModelFactory sImpl;
    /**
     * Initialised with this model before the constructor body runs. setHelper may replace it
     * later.
     */
    private transient FeedBaseModelHelper helper = new FeedBaseModelHelper(this);


    public static void setFactory(@NonNull FeedBaseModelFactory impl) {
        sImpl = impl;
    }

    @NonNull
    public static FeedBaseModel create() {
        return new FeedBaseModel(null);
    }

    @NonNull
    public static FeedBaseModel create(@NonNull FeedRuntimeStatus status) {
        return new FeedBaseModel(status);
    }

    /**
     * check model's data validation
     *
     * @param entity model
     * @return checkValidate result
     */
    @NonNull
    public static ValidationResult checkValidate(@Nullable FeedBaseModel entity) {
        return checkValidate(entity, FeedTemplateManager.SERVICE);
    }

    /**
     * check model's data validation
     *
     * @param entity   model
     * @param callback impl callback to handle invalid model
     * @return checkValidate result
     */
    @NonNull
    public static ValidationResult checkValidate(@Nullable FeedBaseModel entity,
                                                 @Nullable ValidationResult.Callback callback) {
        // Delegates to the one-argument overload, so this path always validates against the
        // default template manager. The callback only hears about results that are not ok.
        ValidationResult validationResult = checkValidate(entity);
        if (validationResult.isNotOk() && callback != null) {
            callback.onResult(validationResult);
        }
        return validationResult;
    }

    /**
     * check model's data validation
     *
     * @param entity          model
     * @param templateManager FeedTemplateManager
     * @return checkValidate result
     */
    @NonNull
    public static ValidationResult checkValidate(@Nullable FeedBaseModel entity,
                                                 @NonNull FeedTemplateManager templateManager) {
        try {
            // Checks run in order. A null model gives a parser error, then an empty or unmatched
            // layout gives a layout error, then missing item data gives a parser error. Only a
            // model that passes all three reaches the item data's own check.
            if (entity == null) {
                return ValidationResult.ERROR_PARSER_ERROR;
            }
            String layout = entity.layout;
            if (TextUtils.isEmpty(layout)
                    || templateManager.getFeedTemplate(layout) == IFeedTemplate.NO_MATCH) {
                return ValidationResult.ERROR_INVALID_LAYOUT;
            }
            LogEx.i("FeedBaseModel", "ValidationResult checkValidate: " + layout);
            FeedItemData data = entity.data;
            if (data == null) {
                return ValidationResult.ERROR_PARSER_ERROR;
            }
            return data.isValidate(entity);
        } catch (UnsupportedOperationException e) {
            // Logged and rethrown unchanged, so callers still see the exception.
            LogEx.w("FeedBaseModel", "ValidationResult ", e);
            throw e;
        }
    }

    @NonNull
    public static FeedBaseModel getModelByJson(@Nullable JSONObject json) {
        // A missing object still yields a non-null, empty model with a fresh runtime status.
        FeedBaseModel model = FeedBaseModel.create();
        if (json == null) {
            return model;
        }
        fillModel(model, json, false);
        // optString, optInt and optBoolean give an empty string, 0 and false for absent keys, so
        // missing fields never throw here.
        model.adExt = json.optString("ad_ext");
        model.recType = json.optInt("rec_type");
        model.runtimeStatus.isRead = json.optBoolean("is_read");

        // Item data is filled last, from the nested data object, which is null when the key is
        // missing.
        FeedItemDataParser.fillItemData(model, json.optJSONObject("data"));
        return model;
    }

    @NonNull
    public static JSONObject getJsonByModel(@Nullable FeedBaseModel model) {
        if (model == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        fillJson(json, model, false);
        // A JSONException stops the remaining puts, and the partly filled object is still
        // returned.
        try {
            json.put("ad_ext", model.adExt);
            json.put("rec_type", model.recType);
            json.put("is_read", model.runtimeStatus.isRead);
            // The data key is written only when item data exists, matching getModelByJson, which
            // reads it as optional.
            if (model.data != null) {
                json.put("data", model.data.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public FeedBaseModel(@Nullable FeedRuntimeStatus status) {
        this.runtimeStatus = status == null ? new FeedRuntimeStatus() : status;
    }

    public void fromReserveExtJson(@Nullable String reserveExt) {
        if (TextUtils.isEmpty(reserveExt)) {
            return;
        }
        try {
            // A malformed string throws here before any field is assigned, so the model keeps its
            // previous values.
            JSONObject jsonObject = new JSONObject(reserveExt);
            cs = jsonObject.optString("cs");
            isttsLand = jsonObject.optString("tts_land");
            canViewSource = jsonObject.optString("view_source");
            // Runtime status reads its own keys from the same object, and toReserveExtJson writes
            // them back into one object the same way.
            runtimeStatus.fromReserveExtJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever setHelper last stored, or a helper over this model before any call.
     */
    @NonNull
    public FeedBaseModelHelper getHelper() {
        return this.helper;
    }

    @NonNull
    public IFeedTTSModel getTtsModel() {
        return this.ttsModel;
    }

    @NonNull
    public FeedBaseModel setHelper(@NonNull FeedBaseModelHelper helper) {
        this.helper = helper;
        return this;
    }

    @NonNull
    public FeedBaseModel setTtsModel(@NonNull IFeedTTSModel model) {
        this.ttsModel = model;
        return this;
    }

    @Nullable
    public String toReserveExtJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cs", cs);
            jsonObject.put("tts_land", isttsLand);
            jsonObject.put("view_source", canViewSource);
            runtimeStatus.toReserveExtJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the JSON text even after a failed put, carrying whatever keys were written
        // before it.
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Shows the item title when item data exists, otherwise the model id.
        return null == data ? id : data.title;
    }

    public interface FeedBaseModelFactory {
        @NonNull
        FeedBaseModelFactory EMPTY = new FeedBaseModelFactory() {
            @Override
            public FeedBaseModel createNormalBaseModel() {
                return FeedBaseModel.create();
            }

            @Override
            public FeedBaseModel normalBaseModelFrom(@Nullable JSONObject json) {
                return FeedBaseModel.getModelByJson(json);
            }
        };

        @NonNull
        FeedBaseModel createNormalBaseModel();

        FeedBaseModel normalBaseModelFrom(@Nullable JSONObject json);
    }

    @NonNull
    public static FeedBaseModelFactory getFactory() {
        return sImpl != null ? sImpl : FeedBaseModelFactory.EMPTY;
    }
}
