/*
 * Sends one-off player interaction events to the UBC service. Each method builds a small JSON
 * object that names the action in its "type" key. It hands that object, with the shared content,
 * to BDVideoPlayerUbcHelper to get the event string, and fires the string under a fixed event id.
 * Any JSONException is printed and that event is not sent.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoPlayerEventUbc extends BaseVideoPlayerEventUbc {
    /**
     * 点击继续播放条ubc
     * @param ubcContent ubc content
     */
    public static void clickContinueBar(@NonNull BDVideoPlayerUbcContent ubcContent) {
        try {
            JSONObject rightContext = new JSONObject();
            // putOpt skips the key when the vid is null, so the event still goes out, just without
            // a recommended id.
            rightContext.putOpt("recommendVid", ubcContent.getVid());
            rightContext.put("type", "next_video_bar");
            // The helper receives the content first and the extra object second, and its returned
            // string is what the service records.
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            // Sent under id "465", the same id used by the other continue-bar and logo events;
            // only the "type" value tells them apart.
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
                   e.printStackTrace();
        }
    }

    /**
     * 点击继续类型ubc
     * @param ubcContent ubc content
     * @param play true 表示继续播放， false表示停止播放
     */
    public static void clickContinueButton(@NonNull BDVideoPlayerUbcContent ubcContent,
                                           boolean play) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.putOpt("type","next_video_clk");
            // The boolean is reported as a string: true gives "play" and false gives "stop".
            rightContext.putOpt("value", play ? "play" : "stop");
            rightContext.putOpt("recommendVid", ubcContent.getVid());
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a tap on the landscape guide toast. Unlike the other methods, it sends under id
     * "464" and adds "from" and "page" keys instead of a video id.
     */
    public static void toastClickUBC(@NonNull BDVideoPlayerUbcContent ubcContent) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.put("from", "video");
            rightContext.put("page", "landscapePage");
            rightContext.put("type", "toast_guide");
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("464", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that the animated logo was shown; onAnimLogoClickUBC builds the same object with
     * "hk_icon_clk" in place of "hk_icon_show".
     */
    public static void onAnimLogoShowUBC(@NonNull BDVideoPlayerUbcContent ubcContent) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.put("from", "video");
            rightContext.put("type", "hk_icon_show");
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onAnimLogoClickUBC(@NonNull BDVideoPlayerUbcContent ubcContent) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.put("from", "video");
            rightContext.put("type", "hk_icon_clk");
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposure counterpart of clickContinueBar, with the same keys and type "next_video_show".
     */
    public static void showContinueBar(@NonNull BDVideoPlayerUbcContent ubcContent) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.putOpt("recommendVid", ubcContent.getVid());
            rightContext.put("type", "next_video_show");
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposure counterpart of clickContinueButton; play maps to "play" or "stop" in the same way,
     * with type "next_video_btn_show".
     */
    public static void showContinueButton(@NonNull BDVideoPlayerUbcContent ubcContent,
                                          boolean play) {
        try {
            JSONObject rightContext = new JSONObject();
            rightContext.putOpt("type","next_video_btn_show");
            rightContext.putOpt("value", play ? "play" : "stop");
            rightContext.putOpt("recommendVid", ubcContent.getVid());
            String ubcString = BDVideoPlayerUbcHelper.getUbcContent(ubcContent, rightContext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                    .onEvent("465", ubcString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
