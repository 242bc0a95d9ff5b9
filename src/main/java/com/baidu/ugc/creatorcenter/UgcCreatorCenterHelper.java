/*
 * Reads a JSON config stored in preferences under "mini_ugc_creator_center" and works out what the
 * creator-center entrance on the camera screen shows: its image, close-button image, jump URL and
 * tip text, and whether the entrance and the tip appear. Each method reads and parses the string
 * again on every call. A missing, empty or unparsable config yields "" or false. showCreatorCenter
 * also checks the SDK status and a stored close time. showCreatorCenterTips compares a stored
 * shown count with the configured limit. This class reads both stored values but never writes
 * them.
 */
package com.baidu.ugc.creatorcenter;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.utils.JavaTypesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcCreatorCenterHelper {

    /**
     * Returns the close-button image only when showCloseBtnInCameraEntrance is non-zero. A missing
     * flag counts as 0 and gives "".
     */
    public static String getCloseImageUrl(){
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return "";
        }
        // jsonObject stays null if parsing throws, and the null check below turns that into an
        // empty result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return "";
        }
        if (jsonObject.optInt("showCloseBtnInCameraEntrance", 0) == 0){
            return "";
        }
        String imageUrl = jsonObject.optString("imageCloseBtnInCameraEntrance");
        if (!TextUtils.isEmpty(imageUrl)){
            return imageUrl;
        }
        return "";
    }

    /**
     * 获取入口的图片
     */
    public static String getCreatorCenterImageUrl(){
        // Unlike getCloseImageUrl, this needs no flag: any non-empty imageInCameraEntrance is
        // returned.
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return "";
        }
        String imageUrl = jsonObject.optString("imageInCameraEntrance");
        if (!TextUtils.isEmpty(imageUrl)){
            return imageUrl;
        }
        return "";
    }

    /**
     * 获取创作中心的跳转url
     */
    public static String getCreatorCenterScheme(){
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return "";
        }
        String url = jsonObject.optString("jumpUrlInCameraEntrance");
        if (!TextUtils.isEmpty(url)){
            return url;
        }
        return "";
    }

    /**
     * Returns the tip text without checking the show count; showCreatorCenterTips applies that
     * limit.
     */
    public static String getCreatorCenterTips(){
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return "";
        }
        String url = jsonObject.optString("textInCameraTips");
        if (!TextUtils.isEmpty(url)){
            return url;
        }
        return "";
    }

    /**
     * 是否显示 相机入口
     */
    public static boolean showCreatorCenter(){
        // An SDK status of exactly "0" hides the entrance before the config is read. Any other
        // value, including null, goes on to the config checks.
        if (TextUtils.equals("0", UgcSdk.getInstance().getCreatorCenterStatus())){
            return false;
        }
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return false;
        }
        // To be shown, the entrance needs the flag to equal exactly 1 and also needs a non-empty
        // jump URL and a non-empty image.
        if (jsonObject.optInt("showInCameraEntrance", 0) != 1){
            return false;
        }
        String url = jsonObject.optString("jumpUrlInCameraEntrance");
        if (TextUtils.isEmpty(url)){
            return false;
        }
        String image = jsonObject.optString("imageInCameraEntrance");
        if (TextUtils.isEmpty(image)){
            return false;
        }
        String closeLong = jsonObject.optString("closeInCameraDuration");
        // closeInCameraDuration counts days; a missing or unparsable value converts to 0.
        long close = JavaTypesHelper.toLong(closeLong, 0L);
        long lastClick = PreferenceUtils.getLong("close_creator_center_last_time",
                0L);
        long time = System.currentTimeMillis();
        // If the close time is 0 or less, the entrance is treated as never closed and always
        // shows. After a close, it shows again only when more than close days have passed.
        // Example: close 3 gives 259200000 ms, so a close 2 days ago keeps it hidden and one 4
        // days ago shows it. Because close is a long, the product is computed in long arithmetic.
        if (lastClick > 0  && (time - lastClick)  > (close * 24 * 60 * 60 * 1000)){
            return true;
        } else if (lastClick <= 0 ){
            return true;
        }
        return false;
    }

    /**
     * 展示创作中心入口提示
     */
    public static boolean showCreatorCenterTips(){
        String config = PreferenceUtils.getString("mini_ugc_creator_center");
        if (TextUtils.isEmpty(config)){
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null){
            return false;
        }
        String url = jsonObject.optString("textInCameraTips");
        if (TextUtils.isEmpty(url)){
            return false;
        }
        //配置控制

        int showCount = jsonObject.optInt("showCountInCameraTips", 0);

        //已显示的次数
        int count = PreferenceUtils.getInt(
                "show_creator_center_tips_count", 0);

        // A count of 0 always shows the tip, even when showCount is missing and therefore 0.
        // Example: with showCount 3 the tip shows for counts 0, 1 and 2 and is hidden from 3 on.
        // With showCount 0, a count of 1 already hides it.
        if (count > 0 && count >= showCount){
            return false;
        }
        return true;
    }

}
