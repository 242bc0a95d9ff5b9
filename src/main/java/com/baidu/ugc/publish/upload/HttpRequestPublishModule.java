/*
 * Builds and sends a video publish request, then turns the JSON reply into either a result or a
 * failure report. requestPublish gets its form from generateRequestPublishParams2, which wraps
 * content, topic, location, media and music fields in a JSON envelope, Base64-encodes it and signs
 * it with getSign. The reply goes through parsePublishResponse and then to PublishCallback. If the
 * caller's VideoUploadModel has no media id, or no source key is passed, both builders take them
 * from ProcessCacheManager's upload cache. Status text is appended to the static builder
 * VideoClipActivity.sVideoDurationPublishFailedInfo along the way and copied into the failure
 * message when publishing fails.
 */
package com.baidu.ugc.publish.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.capture.CaptureRuntime;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.Jsonable;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.network.PublishHttpRequest;
import com.baidu.ugc.publish.bean.PublishParamsBean;
import com.baidu.ugc.ui.activity.VideoClipActivity;
import com.baidu.ugc.utils.EncryptUtils;

import common.network.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareData, PublishData and PublishResultInfo are inner (non-static) classes, so creating one
 * needs an instance of this class, as parsePublishResponse has.
 */
public class HttpRequestPublishModule {
    
    /**
     * Static JSON-mapped holder whose toJson writes the same four keys that parse reads, so
     * parsing toJson().toString() restores the values.
     */
    public static class PopInfoDaLiBao implements Jsonable{
        
        /**
         * Defaults to false and stays false after parse when the key is absent, because optBoolean
         * also falls back to false.
         */
        public boolean enabled = false;
        
        public String text;
        
        public int time;

        public String points;
        
        @Override
        public boolean parse(String s) {
            
            // Null or empty input returns false and leaves every field as it was.
            if (TextUtils.isEmpty(s)){
                return false;
            }
            
            // Absent keys fall back to the optX defaults of false, empty string or 0; malformed
            // text throws before any field is set, the exception is printed, and the method still
            // returns true.
            try {
                JSONObject data = new JSONObject(s);
                    
                enabled = data.optBoolean("enabled");
                text = data.optString("text");
                time = data.optInt("time");
                points = data.optString("points");
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            return true;
        }
        
        /**
         * Returns a new object, or null only if building it fails; with Android's JSONObject,
         * putting a null text or points removes that key rather than writing null.
         */
        public JSONObject toJson(){
            JSONObject root = null;
            try {
                root = new JSONObject();
                root.put("enabled", enabled);
                root.put("text", text);
                root.put("time", time);
                root.put("points", points);                
            } catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }
    }

    /**
     * Same parse and toJson contract as PopInfoDaLiBao over five string fields; being an inner
     * class, it needs an outer instance to be created.
     */
    public class ShareData implements Jsonable {

        public String title;
        public String content;
        public String link;
        public String icon;
        public String shareText;

        @Override
        public boolean parse(String s) {
            // Null or empty input returns false with fields untouched.
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            // Malformed JSON is printed and swallowed, so true is returned with no field set.
            try {
                JSONObject data = new JSONObject(s);

                title = data.optString("title");
                content = data.optString("content");
                link = data.optString("link");
                icon = data.optString("icon");
                shareText = data.optString("shareText");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public JSONObject toJson() {
            JSONObject root = null;
            try {
                root = new JSONObject();
                root.put("title", title);
                root.put("content", content);
                root.put("link", link);
                root.put("icon", icon);
                root.put("shareText", shareText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }
    }

    /**
     * Filled by parsePublishResponse from the reply's data object; each value is kept as text, so
     * numbers such as duration arrive as strings and absent keys become empty strings.
     */
    public class PublishData {
        public String nid;

        public String metaId;

        public String isTransfer;

        public String mediaType;

        public String userType;

        public String vid;

        public String coverImg;

        public String videoUrl;

        public String duration;

        public String heightInPixel;

        public String widthInPixel;
    }

    public class PublishResultInfo {
        
        public int status;
        
        public String msg;
        
        public ShareData share;
        
        public PopInfoDaLiBao popInfoDaLiBao;
            
        public PublishData video;
        
        /**
         * Success needs errno 0 and a data object; for example errno 0 with no data leaves video
         * null, so this returns false and requestPublish reports a failure with status 0.
         */
        public boolean isResultCorrect(){
            if (status == HTTP_NO_ERROR && video != null){
                return true;
            }
            return false;
        }
    }

    /**
     * Caller-supplied media description whose string values are copied unchanged into the request
     * JSON; the builders may overwrite an empty mediaId with the cached one.
     */
    public static class VideoUploadModel {
        public String mediaId;

        public String coverUrl;

        public String size;

        public String duration;

        public String height;

        public String width;
    }

    public static class ImageData {

        public String url;

        // 格式
        public int format;

        public int width;

        public int height;

        /**
         * Produces text such as [url:a.jpg,format:1,width:720,height:1280]; a null url prints as
         * the word null.
         */
        @Override
        public String toString() {

            StringBuilder buffer = new StringBuilder();
            buffer.append("[url:");
            buffer.append(url);

            buffer.append(",format:");
            buffer.append(format);

            buffer.append(",width:");
            buffer.append(width);

            buffer.append(",height:");
            buffer.append(height);
            buffer.append("]");

            return buffer.toString();
        }
    }
    
    
    /**
     * requestPublish reports through these; the responseCode passed to onFailed is -1 for an
     * expired login, the server errno for a rejected reply, and 0 for transport errors, local
     * exceptions or an unparsable reply.
     */
    public static interface PublishCallback {
        void onSuccess(PublishResultInfo publishResultInfo);

        void onFailed(ErrorLogInfo errorLogInfo, int responseCode);
    }

    /**
     * Appended directly after the Base64 payload before hashing in getSign.
     */
    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    /**
     * errno value meaning success, compared against by both parsePublishResponse and
     * isResultCorrect.
     */
    private static final int HTTP_NO_ERROR = 0;

    /**
     * Builds a query-style string that starts with source=mvideo and appends &key=value for each
     * non-empty input in a fixed order. Text values go through URLEncoder, so spaces become +. For
     * example, title "a b" with null content, bean and model, type 0, and no SDK callback or start
     * data gives source=mvideo&title=a+b&uploadVideoType=0&video={}.
     */
    private String generateRequestPublishParams(String title, String content,
            PublishParamsBean publishParamsBean, int uploadVideoType,
            VideoUploadModel videoUploadModel, String sourceKey) {
        StringBuilder params = new StringBuilder();

        params.append("source=");
        params.append("mvideo");

        if (!TextUtils.isEmpty(content)) {
            try {
                String encode = URLEncoder.encode(content,
                        "utf-8");
                // Content that is exactly the four letters null encodes to "null" and is replaced
                // by empty, so the request then carries content= with no value.
                encode = (encode == null || "null".equals(encode)) ? ""
                        : encode;
                // 内容参数
                params.append("&");
                params.append("content=");
                params.append(encode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 标题参数
        if (!TextUtils.isEmpty(title)) {
            try {
                String encode = URLEncoder.encode(title,
                        "utf-8");
                encode = (encode == null || "null".equals(encode)) ? ""
                        : encode;
                params.append("&");
                params.append("title=");
                params.append(encode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Each bean field below is sent only when non-empty; a null bean skips all of them,
        // upload_album_edit included.
        if (publishParamsBean != null) {

            // tid
            if (!TextUtils.isEmpty(publishParamsBean.tid)) {
                try {
                    params.append("&");
                    params.append("tid=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.tid, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // music_name
            if (!TextUtils.isEmpty(publishParamsBean.musicName)) {
                try {
                    params.append("&");
                    params.append("music_name=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.musicName, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // music_author
            if (!TextUtils.isEmpty(publishParamsBean.musicAuthor)) {
                try {
                    params.append("&");
                    params.append("music_author=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.musicAuthor, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // author_uk
            if (!TextUtils.isEmpty(publishParamsBean.authorUk)) {
                try {
                    params.append("&");
                    params.append("author_uk=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.authorUk, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // sound_src
            if (!TextUtils.isEmpty(publishParamsBean.soundSrc)) {
                try {
                    params.append("&");
                    params.append("sound_src=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.soundSrc, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // bg_sound
            if (!TextUtils.isEmpty(publishParamsBean.bgSound)) {
                try {
                    params.append("&");
                    params.append("bg_sound=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.bgSound, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // sticker_id
            if (!TextUtils.isEmpty(publishParamsBean.stickerId)) {
                try {
                    params.append("&");
                    params.append("sticker_id=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.stickerId, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // filtermirror_id
            if (!TextUtils.isEmpty(publishParamsBean.filterMirrorId)) {
                try {
                    params.append("&");
                    params.append("filtermirror_id=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.filterMirrorId, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // position_lat_lng
            if (!TextUtils.isEmpty(publishParamsBean.positionLatLng)) {
                try {
                    params.append("&");
                    params.append("position_lat_lng=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.positionLatLng, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // ext_info
            if (!TextUtils.isEmpty(publishParamsBean.extInfo)) {
                try {
                    params.append("&");
                    params.append("ext_info=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.extInfo, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // video_effect
            if (!TextUtils.isEmpty(publishParamsBean.videoEffect)) {
                try {
                    params.append("&");
                    params.append("video_effect=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.videoEffect, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // time_effect
            if (!TextUtils.isEmpty(publishParamsBean.timeEffect)) {
                try {
                    params.append("&");
                    params.append("time_effect=");
                    params.append(URLEncoder.encode(
                            publishParamsBean.timeEffect, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The edit flag is added only for upload type 1 with an edited clip; other types never
            // send it.
            if (uploadVideoType == 1 && publishParamsBean.isEdited) {
                params.append("&");
                params.append("upload_album_edit=");
                params.append("1");
            }

        }

        // 视频类型
        params.append("&");
        params.append("uploadVideoType=");
        params.append(uploadVideoType);

        // 视频信息
        JSONObject obj = new JSONObject();
        if (videoUploadModel != null) {
            try {
                
                // Falls back to the cached media id when the caller left it empty, and writes it
                // into the caller's model object.
                if (TextUtils.isEmpty(videoUploadModel.mediaId)
                        && ProcessCacheManager.getInstance().uploadCacheBean != null 
                        && ProcessCacheManager.getInstance().uploadCacheBean.mediaRes != null 
                        && !TextUtils.isEmpty(ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getMediaId())){
                    videoUploadModel.mediaId = ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getMediaId();
                }
                obj.put("mediaId", videoUploadModel.mediaId);
                obj.put("cover_img", videoUploadModel.coverUrl);
                obj.put("size", videoUploadModel.size);
                
                obj.put("duration", videoUploadModel.duration);
                obj.put("height_in_pixel", videoUploadModel.height);
                obj.put("width_in_pixel", videoUploadModel.width);
                
                // The cached source key replaces an empty argument only inside the JSON; the
                // sourceKey parameter itself keeps the caller's value.
                String sourceKeyTemp = sourceKey;
                if (TextUtils.isEmpty(sourceKey) 
                        && ProcessCacheManager.getInstance().uploadCacheBean != null 
                        && ProcessCacheManager.getInstance().uploadCacheBean.mediaRes != null 
                        && !TextUtils.isEmpty(ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getSourceKey())){
                    sourceKeyTemp = ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getSourceKey();
                }
                obj.put("source_key", sourceKeyTemp);
                
                // Records the duration being sent in the shared diagnostic builder, whose text
                // later ends up in the failure message.
                if (VideoClipActivity.sVideoDurationPublishFailedInfo != null){
                    VideoClipActivity.sVideoDurationPublishFailedInfo.append(", publishRequestDuration:").append(videoUploadModel.duration);
                }
                

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The video JSON is appended without URL encoding, so its braces and quotes go out as they
        // are; with a null model it is {}.
        params.append("&");
        params.append("video=");
        params.append(obj.toString());

        // The host's location JSON is appended without encoding, and if the callback returns null
        // the text null is appended.
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            // 获取位置信息
            String locationJson = UgcSdk.getInstance().getUgcSdkCallback().getLocationJson();
            params.append("&");
            params.append("location=");
            params.append(locationJson);
        }
        
        // ad_ext_info is sent, URL-encoded, only when the SDK has start data with non-empty
        // adExtInfo.
        if (UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().adExtInfo)) {
            try {
                params.append("&");
                params.append("ad_ext_info=");
                params.append(URLEncoder.encode(
                        UgcSdk.getInstance().getStartData().adExtInfo, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return params.toString();
    }
    
    /**
     * Builds the two form fields that requestPublish posts: base64, the Base64 text of a {ts,
     * data, info} JSON envelope, and sign, its digest. putOpt skips null values, so a null
     * content, uk or model field simply leaves that key out. Each possible JSONException is thrown
     * before either pair is added, so on failure the list comes back empty.
     */
    private ArrayList<NameValuePair> generateRequestPublishParams2(String content, PublishParamsBean publishParamsBean,
            VideoUploadModel videoUploadModel, String sourceKey, String uk) {
        
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        
        try {
            // 顶级
            JSONObject topObj = new JSONObject();
            // ts is the current time in milliseconds, so both the payload and the sign differ on
            // every call even when the inputs are identical.
            topObj.putOpt("ts", System.currentTimeMillis());
            
            // data
            JSONObject dataObj = new JSONObject();
            dataObj.putOpt("content", content);
            dataObj.putOpt("uk", uk);
            dataObj.putOpt("source_type", 0);
            dataObj.putOpt("source_from", "xifan");

            if (publishParamsBean != null) {
                // A topic is attached only when both id and name are set, giving data.target =
                // {"topics":[{"id":..,"name":..}]}.
                if (!TextUtils.isEmpty(publishParamsBean.topicId) && !TextUtils.isEmpty(publishParamsBean.topicName)) {
                    JSONObject targetObj = new JSONObject();
                    JSONArray array = new JSONArray();
                    JSONObject topicObj = new JSONObject();
                    topicObj.putOpt("id", publishParamsBean.topicId);
                    topicObj.putOpt("name", publishParamsBean.topicName);
                    array.put(topicObj);
                    targetObj.putOpt("topics", array);
                    dataObj.putOpt("target", targetObj);
                }

                // topics_rule "1" is sent whenever a bean is given, whether or not a topic was
                // attached.
                dataObj.putOpt("topics_rule", "1");

                if (!TextUtils.isEmpty(publishParamsBean.poiId)) {
                    JSONObject locationObj = new JSONObject();
                    locationObj.putOpt("poi_id", publishParamsBean.poiId);
                    dataObj.putOpt("location", locationObj);
                }
            }
            
            // videos
            JSONArray videoArray = new JSONArray();
            // videos always holds exactly one object, which is {} when both the model and the bean
            // are null.
            JSONObject videoItemObj = new JSONObject();

            if (videoUploadModel != null) {
                // Writes the cached id back into the caller's model, so requestPublish's failure
                // messages show that id instead of the empty one passed in.
                if (TextUtils.isEmpty(videoUploadModel.mediaId)
                        && ProcessCacheManager.getInstance().uploadCacheBean != null 
                        && ProcessCacheManager.getInstance().uploadCacheBean.mediaRes != null 
                        && !TextUtils.isEmpty(ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getMediaId())){
                    videoUploadModel.mediaId = ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getMediaId();
                }
                
                videoItemObj.putOpt("mediaId", videoUploadModel.mediaId);
                videoItemObj.putOpt("cover_img", videoUploadModel.coverUrl);
                videoItemObj.putOpt("size", videoUploadModel.size);
                
                videoItemObj.putOpt("duration", videoUploadModel.duration);
                videoItemObj.putOpt("height_in_pixel", videoUploadModel.height);
                videoItemObj.putOpt("width_in_pixel", videoUploadModel.width);

                // As in the query builder, the fallback key goes only into the JSON; the parameter
                // keeps its original value.
                String sourceKeyTemp = sourceKey;
                if (TextUtils.isEmpty(sourceKey) 
                        && ProcessCacheManager.getInstance().uploadCacheBean != null 
                        && ProcessCacheManager.getInstance().uploadCacheBean.mediaRes != null 
                        && !TextUtils.isEmpty(ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getSourceKey())){
                    sourceKeyTemp = ProcessCacheManager.getInstance().uploadCacheBean.mediaRes.getSourceKey();
                }
                videoItemObj.putOpt("source_key", sourceKeyTemp);
            }

            if (publishParamsBean != null) {
                if (!TextUtils.isEmpty(publishParamsBean.authorUk)){
                    try {
                        // author_uk is URL-encoded even though it sits inside JSON, while
                        // music_name, sound_src and bg_sound are stored raw; a space in the author
                        // value is therefore sent as +.
                        videoItemObj.putOpt("author_uk", URLEncoder.encode(publishParamsBean.authorUk, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                
                if (!TextUtils.isEmpty(publishParamsBean.musicName)){
                    videoItemObj.putOpt("music_name", publishParamsBean.musicName);
                }
                
                if (!TextUtils.isEmpty(publishParamsBean.soundSrc)){
                    videoItemObj.putOpt("sound_src", publishParamsBean.soundSrc);
                }
                
                if (!TextUtils.isEmpty(publishParamsBean.bgSound)){
                    videoItemObj.putOpt("bg_sound", publishParamsBean.bgSound);
                }
            }
            
            videoArray.put(videoItemObj);
            dataObj.putOpt("videos", videoArray);
            topObj.putOpt("data", dataObj);

            JSONObject infoObj = new JSONObject();
            // apinfo is collected here but not attached to "info"
            JSONObject apInfoObj = new JSONObject();
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                apInfoObj.putOpt("apinfo", UgcSdk.getInstance().getUgcSdkCallback().getLocationJson());
            }
            topObj.putOpt("info", infoObj);

            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; the sign is
            // computed over this exact string, newlines included.
            final String base64Data = new String(Base64.encode(topObj.toString().getBytes(), Base64.DEFAULT));
            params.add(new BasicNameValuePair("base64", base64Data));
            // The digest is taken over exactly the string posted as base64, so the two pairs must
            // be built from the same value.
            params.add(new BasicNameValuePair("sign", getSign(base64Data, SIGN_SECRET)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return params;
    }
    
    /**
     * Concatenates the Base64 text and the secret with no separator and passes the bytes to
     * EncryptUtils with the MD5 algorithm name. Any difference in the input, including the
     * trailing newline from Base64.DEFAULT, changes the result.
     */
    public static String getSign(String base64data, String secret){
        return EncryptUtils.encrypt("MD5", (base64data + secret).getBytes(), false);
    }

    /**
     * Returns null for a null reply. A non-zero errno, or a missing data object, gives an info
     * with only status set; otherwise status and video are both filled. A missing errno reads as
     * 0, so a reply with data but no errno counts as success.
     */
    private PublishResultInfo parsePublishResponse(JSONObject root, PublishCallback publishCallback) {
        
        if (root == null){
            return null;
        }
        
        PublishResultInfo info = new PublishResultInfo();
        
        try {
            info.status = root.optInt("errno");
            
            // Adds the parsed status to the shared diagnostic builder before any early return, so
            // failures include it.
            if (VideoClipActivity.sVideoDurationPublishFailedInfo != null){
                VideoClipActivity.sVideoDurationPublishFailedInfo.append(", publishStatus:").append(info.status);
            }

            if (info.status != HTTP_NO_ERROR) {
                return info; // early return for fail
            }
        } catch (Exception e) {
        }
        
        // Only reached with errno 0; a success reply without data returns with video null, which
        // isResultCorrect then rejects.
        JSONObject dataObj = root.optJSONObject("data");
        if (dataObj == null) {
            return info;
        }
        
        PublishData data = new PublishData();
        
        // Reply keys are snake_case; optString turns absent keys into empty strings and numeric
        // values into their text.
        data.nid = dataObj.optString("nid");
        data.metaId = dataObj.optString("meta_id");
        data.isTransfer = dataObj.optString("is_transfer");
        data.mediaType = dataObj.optString("media_type");
        data.userType = dataObj.optString("user_type");
        data.vid = dataObj.optString("vid");
        data.coverImg = dataObj.optString("cover_img");
        data.videoUrl = dataObj.optString("video_url");
        data.duration = dataObj.optString("duration");
        data.heightInPixel = dataObj.optString("height_in_pixel");
        data.widthInPixel = dataObj.optString("width_in_pixel");
        
        info.video = data;
        
        return info;
    }

    /**
     * Posts the signed form built by generateRequestPublishParams2 and reports the outcome through
     * publishCallback. If CaptureRuntime has no capture constant, uk and the URI are both empty
     * strings and the post is still attempted. publishCallback must be non-null, because the
     * onload path calls it without a check; the onFailed path and the catch block do check first.
     */
    public void requestPublish(final String title, final String content,
            final PublishParamsBean publishParamsBean, final int uploadVideoType,
            final VideoUploadModel videoUploadModel, final String sourceKey,
            final PublishCallback publishCallback) {
        
        // uk goes into data.uk of the envelope; putOpt keeps the empty string, so the key is
        // present even without a capture constant.
        final String uk = CaptureRuntime.getCaptureConstant() != null ? CaptureRuntime.getCaptureConstant().getUk() : "";
        final ArrayList<NameValuePair> params = generateRequestPublishParams2(content, publishParamsBean, videoUploadModel, sourceKey, uk);
        
        try {
            String uri = CaptureRuntime.getCaptureConstant() != null ? CaptureRuntime.getCaptureConstant().getApiBase("v1", "/ugc/publish") : "";

            // Exceptions thrown synchronously by getApiBase or submitPost land in the catch below,
            // while reply outcomes arrive through the HttpCallback methods.
            new PublishHttpRequest().submitPost(UgcSdk.getInstance().getContext(),
                    1, uri, params,
                    new HttpCallback() {
                        @Override
                        public void onload(JSONObject json) {

                            if (json != null){
                                // A missing servLogin defaults to true, so only an explicit false
                                // is treated as an expired session; that path reports -1 and skips
                                // result parsing.
                                boolean loginState = json.optBoolean("servLogin", true);
                                if (!loginState) {
                                    ErrorLogInfo error = new ErrorLogInfo();
                                    error.doReport = true;
                                    error.type = 24;
                                    error.name = "publish";
                                    error.msg = "登录失效";
                                    error.isShowSpecialToast = true;
                                    error.specialToast = "账号过期，请重新登录！";
                                    publishCallback.onFailed(error, -1);
                                    return;
                                }
                            }
                            
                            // A null json gives a null result and falls into the failure branch
                            // with status 0.
                            PublishResultInfo publishResultInfo = parsePublishResponse(json, publishCallback);
                            if (publishResultInfo != null && publishResultInfo.isResultCorrect()) {
                                publishCallback.onSuccess(publishResultInfo);
                            } else {

                                if (json != null) {
                                    json.toString();
                                }
                                
                                String failureFlag = "解析PublishresultInfo为发布失败";
                                
                                // With the shared builder present, the flag is appended and the
                                // whole accumulated text becomes failureFlag. For example ",
                                // publishStatus:5" becomes ", publishStatus:5--" plus the flag,
                                // and the builder then gets r prepended after that snapshot is
                                // taken.
                                if (VideoClipActivity.sVideoDurationPublishFailedInfo != null){
                                    VideoClipActivity.sVideoDurationPublishFailedInfo.append("--" + failureFlag);
                                    failureFlag = VideoClipActivity.sVideoDurationPublishFailedInfo.toString();
                                    VideoClipActivity.sVideoDurationPublishFailedInfo.insert(0, "r");
                                }

                                // status and msg stay at 0 and empty when parsing returned null.
                                int status = 0;
                                String msg = "";
                                if (publishResultInfo != null) {
                                    status = publishResultInfo.status;
                                    msg = publishResultInfo.msg;
                                }

                                ErrorLogInfo error = new ErrorLogInfo();
                                // Statuses 303802 and 303805 both give type 54 with a user toast
                                // and no report; 303805 prefers the SDK's downgrade text and
                                // otherwise uses a fixed message. Every other status, 0 included,
                                // gives type 24 with doReport true.
                                if (303802 == status) {
                                    error.type = 54;
                                    error.isShowSpecialToast = true;
                                    error.specialToast = "上传被限制，请解禁后重试哦！";
                                    error.doReport = false;
                                } else if (status == 303805) {
                                    error.type = 54;
                                    error.isShowSpecialToast = true;
                                    if (!TextUtils.isEmpty(UgcSdk.getInstance().getDowngradeText())) {
                                        error.specialToast = UgcSdk.getInstance().getDowngradeText();
                                    } else {
                                        error.specialToast = "当前网络忙，上传失败请稍后重试";  
                                    }
                                    error.doReport = false;
                                } else {
                                    error.type = 24;
                                    error.doReport = true;
                                }

                                error.name = "publish";
                                error.code = "1541";
                                // The message combines status, the failure text, the model's media
                                // id (possibly the cached one written in by the builder), the
                                // caller's sourceKey and the cache's raw media-id response.
                                error.msg = "status 值为 : " + status + " , " + failureFlag + ", mediaId:" + (videoUploadModel != null ? videoUploadModel.mediaId : "") + ", sourceKey:" + sourceKey + ", 缓存中的值:" + ProcessCacheManager.getInstance().mediaIdResponseStr;
                                
                                // responseCode is the server errno, or 0 when no result was
                                // parsed.
                                publishCallback.onFailed(error, status);
                            }
                        }

                        @Override
                        public void onFailed(String errStr) {
                            // Transport failure: reported with code 1530 and responseCode 0, and
                            // only if a callback was given.
                            if (publishCallback != null) {
                                ErrorLogInfo error = new ErrorLogInfo();
                                error.type = 24;
                                error.name = "publish";
                                error.code = "1530";
                                error.msg = "请求失败=" + errStr + ", mediaId:" + (videoUploadModel != null ? videoUploadModel.mediaId : "") + ", sourceKey:" + sourceKey + ", 缓存中的值:" + ProcessCacheManager.getInstance().mediaIdResponseStr; 
                                error.doReport = true;
                                publishCallback.onFailed(error, 0);
                            }
                        }
                    });

        } catch (Exception e) {
            
            // Local exception while starting the request: type 23, code 1531, and data holds the
            // form pairs as text, so the report includes the base64 payload and its sign.
            if (publishCallback != null) {
                ErrorLogInfo error = new ErrorLogInfo();
                error.doReport = true;
                error.type = 23;
                error.name = "publish";
                error.code = "1531";
                error.msg = "发布未知异常" + e.getMessage() + ", mediaId:" + (videoUploadModel != null ? videoUploadModel.mediaId : "") + ", sourceKey:" + sourceKey + ", 缓存中的值:" + ProcessCacheManager.getInstance().mediaIdResponseStr;
                error.data = params.toString();

                publishCallback.onFailed(error, 0);
            }
            
        }
    }
}
