package com.baidu.searchbox.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.base.IFeedTemplate;
import com.baidu.searchbox.feed.parser.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and are filled in place by parseJson, so the same instance may be refilled
 * through toModel.
 */
public class FeedItemDataNews extends FeedItemData {

    private static final String TAG = "FeedItemDataNews";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String KEY_BANNER = "banner";
    private static final String KEY_IMAGE_SCALE = "image_scale";

    private static final String KEY_IMAGE_SCALE_WIDTH = "width";
    private static final String KEY_IMAGE_SCALE_HEIGHT = "height";
    public static final String KEY_INSIDE_CARD = "inside_card";

    public static final String KEY_TEXT = "text";

    public static final String NEWS_TYPE_IMAGE = "image";
    public static final String NEWS_TYPE_LONGIMAGE = "longpic";
    public static final String NEWS_TYPE_VIDEO = "video";
    public static final String NEWS_TYPE_LIVE = "live";
    public static final String NEWS_TYPE_IMAGETXTLIVE = "imagetxtlive";
    public static final String NEWS_TYPE_GIF = "gif";

    public static final String NEWS_TYPE_MIDDLEVIDEO = "middlevideo";

    public static final String NEWS_TYPE_SOUND = "sound";
    public static final String NEWS_TYPE_BANNER = "banner";

    public static final String NEWS_TYPE_AI_APP_CONTENT = "pro_content";
    public static final String KEY_BUTTON = "button";
    private static final String KEY_PK_CARD = "pk";

    public String extlog;

    public String title;
    public String duration;
    public String durationIcon; //视频时长图标
    public String type; // the type of the article
    /**
     * Replaced by a new list on each parse once parse2Model returns: one entry for a lone "image"
     * key, or one per element of "items".
     */
    public List<Image> images;
    public Banner banner;
    public AdRecommendData adRecommendData;
    public String imageAlign;

    public String videoInfo;

    public String avatarDesc;
    /**
     * Only replaced when "avatar_list" is a non-empty array, so refilling this instance from JSON
     * without that key keeps the previous list; hdImagesList behaves the same way with
     * "hd_images".
     */
    public ArrayList<String> avatarList;
    public String questionDesc;
    public ArrayList<String> hdImagesList;
    public ImageScale mImageScale;

    public FeedItemDataNews() { }

    /**
     * A JSONException is caught and printed, so a failure partway leaves a mix: fields set before
     * the failing step hold new values, and later ones keep whatever they held before.
     */
    private void parseJson(JSONObject json) {
        if (json != null) {
            try {
                // parse basic message
                parse2Model(json, this);
                // parse extro message
                this.title = json.optString("title");
                this.duration = json.optString("duration");
                this.durationIcon = json.optString("durationIcon");
                this.type = json.optString("type");
                this.images = new ArrayList<>();
                this.adRecommendData = AdRecommendData.parseFromJson(json.optJSONObject("ad_recommend"));
                // "image" wins when both keys are present; that single Image gets only a url, and
                // its type and text stay null.
                if (json.has("image")) {
                    Image img = new Image();
                    img.image = json.optString("image");
                    this.images.add(img);
                } else if (json.has("items")) {
                    JSONArray jsonArray = json.optJSONArray("items");
                    int len = jsonArray == null ? 0 : jsonArray.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            // getJSONObject throws if an element is not an object, which aborts
                            // the rest of the parse, including banner, avatars and image scale.
                            JSONObject imageJson = jsonArray.getJSONObject(i);
                            Image item = new Image();
                            item.image = imageJson.optString("image");
                            item.type = imageJson.optString("type");
                            item.text = imageJson.optString("text");
                            this.images.add(item);
                        }
                    }
                }
                // Reset to null explicitly so a refill drops an old banner; parseFromJSON can also
                // yield null when the button text is missing or empty.
                if (json.has(KEY_BANNER)) {
                    this.banner = Banner.parseFromJSON(json.getJSONObject(KEY_BANNER));
                } else {
                    this.banner = null;
                }
                this.imageAlign = json.optString("image_align");

                // Unlike title or type, which become "" through optString when absent, videoInfo
                // is only overwritten when the key exists, so an old value survives a refill.
                if (json.has("videoInfo")) {
                    this.videoInfo = json.optString("videoInfo");;
                }
                this.questionDesc = json.optString("question_desc");

                this.avatarDesc = json.optString("avatar_desc");
                JSONArray avatarList = json.optJSONArray("avatar_list");
                // Empty entries are skipped, so ["a", "", "b"] gives a list of two urls.
                if (avatarList != null && avatarList.length() != 0) {
                    this.avatarList = new ArrayList<String>();
                    for (int i = 0; i < avatarList.length(); i++) {
                        String url = avatarList.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            this.avatarList.add(url);
                        }
                    }
                }
                JSONArray HdImgsList = json.optJSONArray("hd_images");
                if (HdImgsList != null && HdImgsList.length() != 0) {
                    this.hdImagesList = new ArrayList<String>();
                    for (int i = 0; i < HdImgsList.length(); i++) {
                        String url = HdImgsList.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            this.hdImagesList.add(url);
                        }
                    }
                }

                this.extlog = json.optString("extlog");

                // optJSONObject returns null for a missing or non-object value, which leaves
                // mImageScale null and fails isValidPortraitTripleImage.
                mImageScale = ImageScale.parseFromJSON(json.optJSONObject(KEY_IMAGE_SCALE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public JSONObject toJson() {
        // Base fields come from parse2Json; only the news-specific keys are added below.
        JSONObject json = parse2Json();
        try {
            json.put("title", this.title);
            json.put("duration", this.duration);
            json.put("durationIcon", this.durationIcon);
            json.put("type", this.type);

            if (this.adRecommendData != null) {
                json.put("ad_recommend", AdRecommendData.parseToJson(this.adRecommendData));
            }

            // One image is written as the flat "image" key, which drops its type and text; two or
            // more become an "items" array. For example, a single "items" entry with type "gif"
            // comes back as just "image", losing the type.
            if (images != null && images.size() > 0) {
                if (images.size() == 1) {
                    json.put("image", images.get(0).image);
                } else if (images.size() >= 2) {
                    JSONArray jsonArray = new JSONArray();
                    for (Image image : images) {
                        jsonArray.put(Image.parseToJSON(image));
                    }
                    json.put("items", jsonArray);
                }
            }
            // Banner.parseToJSON returns null for empty button text, and putting a null value with
            // org.json removes the key instead of writing it.
            if(banner != null) {
                json.put(KEY_BANNER, Banner.parseToJSON(banner));
            }
            if (!TextUtils.isEmpty(imageAlign)) {
                json.put("image_align", imageAlign);
            }
            if (!TextUtils.isEmpty(videoInfo)) {
                json.put("videoInfo", videoInfo);
            }
            if (!TextUtils.isEmpty(questionDesc)) {
                json.put("question_desc", questionDesc);
            }
            if (!TextUtils.isEmpty(avatarDesc)) {
                json.put("avatar_desc", avatarDesc);
            }
            // The arrays are only written when non-empty, matching parseJson, which ignores empty
            // arrays anyway.
            JSONArray jsonArray = new JSONArray();
            if (avatarList != null && avatarList.size() != 0) {
                for (int i = 0; i < avatarList.size(); i ++) {
                    jsonArray.put(avatarList.get(i));
                }
            }
            if (jsonArray.length() != 0) {
                json.put("avatar_list", jsonArray);
            }
            JSONArray js = new JSONArray();
            if (hdImagesList != null && hdImagesList.size() != 0) {
                for (int i = 0; i < hdImagesList.size(); i ++) {
                    js.put(hdImagesList.get(i));
                }
            }
            if (js.length() != 0) {
                json.put("hd_images", js);
            }

            if (!TextUtils.isEmpty(extlog)) {
                json.put("extlog", extlog);
            }
            if (mImageScale != null) {
                json.put(KEY_IMAGE_SCALE, ImageScale.parseToJSON(mImageScale));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Parses right away; a null object leaves every field at its default.
     */
    public FeedItemDataNews(JSONObject data) {
        parseJson(data);
    }

    /**
     * Refills this same instance rather than creating a new one, so keys missing from data may
     * leave earlier values in videoInfo, avatarList and hdImagesList.
     */
    @Override
    public FeedItemData toModel(JSONObject data) {
        if (data == null) {
            return null;
        }
        parseJson(data);
        return this;
    }

    /**
     * One picture of the item; the parcel order image, type, text must stay the same in
     * readFromParcel and writeToParcel.
     */
    public static class Image implements Parcelable {
        public String image; // the image url
        public String type;
        public String text;

        public Image() {}

        public Image(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Reads in the exact order writeToParcel writes; swapping two lines would swap values
         * silently, since all three are strings.
         */
        public void readFromParcel(Parcel in) {
            image = in.readString();
            type = in.readString();
            text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
            dest.writeString(type);
            dest.writeString(text);
        }

        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        /**
         * Missing keys become "" through optString rather than null.
         */
        public static Image parseFromJSON(JSONObject json) {
            if (json == null) {
                return null;
            }
            Image i = new Image();
            i.image = json.optString("image");
            i.type = json.optString("type");
            i.text = json.optString("text");
            return i;
        }

        public static JSONObject parseToJSON(Image image) {
            if (image == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("image", image.image);
                json.put("type", image.type);
                json.put("text", image.text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Keeps only the text found at banner.button.text; any other banner content is not read.
     */
    public static class Banner {
        public String btnText;
        public Banner(){}

        /**
         * Returns null unless button.text is a non-empty string, so {"button":{"text":""}} gives
         * null. A "button" value that is not an object throws inside, is printed, and also gives
         * null.
         */
        public static Banner parseFromJSON(JSONObject json) {
            if (json == null) {
                return null;
            }
            Banner banner = null;
            try {
                if(json.has(KEY_BUTTON)) {
                    JSONObject jsonBtn = json.getJSONObject(KEY_BUTTON);
                    if(jsonBtn != null && jsonBtn.has(KEY_TEXT)) {
                        if(!TextUtils.isEmpty(jsonBtn.getString(KEY_TEXT))) {
                            banner = new Banner();
                            banner.btnText = jsonBtn.getString(KEY_TEXT);
                            if (DEBUG) {
                                Log.d(TAG, "parseFromJSON  " + banner.btnText);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return banner;
        }

        /**
         * Null for empty text, which makes toJson omit the banner key instead of writing an empty
         * button.
         */
        public static JSONObject parseToJSON(Banner model) {
            if (model == null || TextUtils.isEmpty(model.btnText)) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_BUTTON, new JSONObject().put(KEY_TEXT, model.btnText));
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }
    }

    /**
     * Runs the common check first and stops on its failure. With no operate or an empty
     * operate.type, the item counts as a plain display ad and the common result is returned as is;
     * "download" and "command" go to their own checks, and any other type gives
     * ERROR_NOT_MATCH_TYPE.
     */
    private ValidationResult validAd(IFeedTemplate feedTemplate) {
        ValidationResult result = checkAdCommon(feedTemplate);

        if (result.isNotOk()) {
            return result;
        }

        // 2. 检查operate标签
        if (operate == null || TextUtils.isEmpty(operate.type)) {
            // 若不存在，则表明肯定是展示广告，则不进行任何检测
        } else  if ("download".equals(operate.type)) {
            result = checkAdDownloadFeed();
        } else if ("command".equals(operate.type)) {
            result = checkAdCommandFeed();
        } else {
            // operate的type不是download或command的结果
            result = ValidationResult.ERROR_NOT_MATCH_TYPE;
        }

        return result;
    }

    /**
     * Checks run in order and the first failure wins. For example, a valid package name with an
     * empty downloadUrl returns ERROR_MISSING_EXTRA_DOWNLOAD_URL before operate is looked at.
     */
    public ValidationResult checkAdDownloadFeed() {
        if (!FeedAdUtil.isAdItem(this)) {
            return ValidationResult.ERROR_NO_AD;
        }

        // extData 不能为空
        if (ad.feed == null || ad.feed.mExtData == null) {
            return ValidationResult.ERROR_MISSING_EXTRA;
        }

        // 必须有extdata
        final AdDownload adDownload = ad.feed.mExtData.adDownload;
        if (adDownload == null) {
            return ValidationResult.ERROR_MISSING_EXTRA_DOWNLOAD;
        }

        // 包名还不能为空
        if (!adDownload.isPackageNameValid()) {
            return ValidationResult.ERROR_MISSING_EXTRA_DOWNLOAD_PACKAGE;
        }

        if (TextUtils.isEmpty(ad.feed.mExtData.adDownload.downloadUrl)) {
            return ValidationResult.ERROR_MISSING_EXTRA_DOWNLOAD_URL;
        }

        if (operate == null) {
            return ValidationResult.ERROR_MISSING_OPERATE;
        }

        if (operate.desc == null) {
            return ValidationResult.ERROR_MISSING_OPERATE_DESC;
        }

        if (TextUtils.isEmpty(operate.desc.text)) {
            return ValidationResult.ERROR_MISSING_OPERATE_DESC_TEXT;
        }

        return ValidationResult.ok();
    }

    /**
     * operate is dereferenced without a null check; when reached from validAd, operate.type has
     * just matched "command", so operate is non-null there.
     */
    private ValidationResult checkAdCommandFeed() {
        if (!FeedAdUtil.isAdItem(this)) {
            return ValidationResult.ERROR_NO_AD;
        }

        // operate.desc不能为空
        if (operate.desc == null) {
            return ValidationResult.ERROR_MISSING_OPERATE_DESC;
        }

        if (TextUtils.isEmpty(operate.desc.text)) {
            return ValidationResult.ERROR_MISSING_OPERATE_DESC_TEXT;
        }

        if (operate.button == null) {
            return ValidationResult.ERROR_MISSING_OPERATE_BUTTON;
        }

        if (TextUtils.isEmpty(operate.button.text)) {
            return ValidationResult.ERROR_MISSING_OPERATE_BUTTON_TEXT;
        }

        if (TextUtils.isEmpty(operate.button.cmd)) {
            return ValidationResult.ERROR_MISSING_OPERATE_BUTTON_CMD;
        }

        return ValidationResult.ok();
    }

    /**
     * Shared precondition for both ad kinds: the item must be an ad and have a non-empty title.
     */
    private ValidationResult checkAdCommon(IFeedTemplate feedTemplate) {
        if (!FeedAdUtil.isAdItem(this)) {
            return ValidationResult.ERROR_NO_AD;
        }

        if (TextUtils.isEmpty(title)) {
            return ValidationResult.ERROR_MISSING_TITLE;
        }

        return ValidationResult.ok();
    }

    @NonNull
    @Override
    public ValidationResult isValidate(@NonNull FeedBaseModel feedBaseModel) {
        String layout = feedBaseModel.layout;
        throw new UnsupportedOperationException("No implementation for `" + layout + "`!");
    }

    public boolean isValidBigImg() {
        // The title is required only for the pro_content type. An item of that type with an empty
        // title fails even with images, and any other type needs just one image.
        boolean isAiAppTypeValid = !TextUtils.equals(this.type, NEWS_TYPE_AI_APP_CONTENT) || !TextUtils.isEmpty(this.title);
        return images != null && images.size() >= 1 && isAiAppTypeValid;
    }

    /**
     * Needs at least two images, one fewer than isValidImg3.
     */
    public boolean isValidStarImg3() {
        return images != null && images.size() >= 2;
    }


    public boolean isValidImg3() {
        return images != null && images.size() >= 3;
    }

    public boolean isValidateAvatar() {
        return !TextUtils.isEmpty(this.title);
    }

    /**
     * Needs a non-empty avatarDesc and at least four avatar urls; three urls give false.
     */
    public boolean isNeedShowAvatar() {
        if (TextUtils.isEmpty(this.avatarDesc)) {
            return false;
        } else {
            return avatarList != null && avatarList.size() >= 4;
        }
    }

    @Override
    public ArrayList<String> collectImageUrls() {
        // Fills the inherited mFeedImageList only when it exists and is still empty, so repeat
        // calls do not add duplicates; a null list is returned as null, and images with empty urls
        // are skipped.
        if (mFeedImageList != null && mFeedImageList.size() == 0) {
            if (images != null && images.size() > 0) {
                for (Image image : images) {
                    if (!TextUtils.isEmpty(image.image)) {
                        mFeedImageList.add(image.image);
                    }
                }
            }
        }
        return mFeedImageList;
    }

    /**
     * True when there is at least one HD url and no more images than HD urls: 3 images with 3 HD
     * urls gives true, and 3 images with 2 gives false. A null images list gives false.
     */
    public boolean isShowHDImages() {
        if (hdImagesList != null && hdImagesList.size() > 0) {
            if (images != null && images.size() <= hdImagesList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the inherited author icon, source and reason, plus a title, a parsed image scale and
     * at least three images.
     */
    public boolean isValidPortraitTripleImage() {
        return !TextUtils.isEmpty(authorIconUrl)
                && !TextUtils.isEmpty(source)
                && !TextUtils.isEmpty(reason)
                && !TextUtils.isEmpty(title)
                && mImageScale != null
                && isValidImg3();
    }

    /**
     * Width and height are kept as the strings sent in JSON; the parcel order width, height must
     * match between the Parcel constructor and writeToParcel.
     */
    public static final class ImageScale implements Parcelable {
        public String width;
        public String height;

        public ImageScale() {
        }

        public ImageScale(String width, String height) {
            this.width = width;
            this.height = height;
        }

        public ImageScale(Parcel in) {
            this.width = in.readString();
            this.height = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(width);
            dest.writeString(height);
        }

        public static final Parcelable.Creator<ImageScale> CREATOR = new Parcelable.Creator<ImageScale>() {
            @Override
            public ImageScale createFromParcel(Parcel source) {
                return new ImageScale(source);
            }

            @Override
            public ImageScale[] newArray(int size) {
                return new ImageScale[size];
            }
        };


        /**
         * Missing keys become "", not null, so a present but empty image_scale object still yields
         * a non-null ImageScale.
         */
        public static ImageScale parseFromJSON(JSONObject json) {
            if (json == null) {
                return null;
            }
            ImageScale i = new ImageScale();
            i.width = json.optString(KEY_IMAGE_SCALE_WIDTH);
            i.height = json.optString(KEY_IMAGE_SCALE_HEIGHT);
            return i;
        }

        /**
         * Exceptions here are printed only when DEBUG is on, unlike the other parseToJSON methods,
         * which always print them.
         */
        public static JSONObject parseToJSON(ImageScale imageScale) {
            if (imageScale == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_IMAGE_SCALE_WIDTH, imageScale.width);
                json.put(KEY_IMAGE_SCALE_HEIGHT, imageScale.height);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            return json;
        }
    }

}
