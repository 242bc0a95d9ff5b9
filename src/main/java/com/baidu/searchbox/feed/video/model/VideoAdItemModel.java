/*
 * Holds one parsed video ad as public fields that VideoAdModelParser fills, and derives click
 * targets and labels from them. The button target prefers a usable AdDownload URL, then the
 * button's cmd, then the ad's own cmd. The other-area target checks the ad's cmd before the
 * button's. ExpAdSwitch turns an optional JSON object of integer flags into booleans and a ratio,
 * with every flag at zero when the object is absent. The hasReport and hasPlayed flags are mutable
 * state for callers to mark one-time events, and nothing in this class reads them.
 */
package com.baidu.searchbox.feed.video.model;

import android.text.TextUtils;

import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;

import org.json.JSONObject;

public class VideoAdItemModel {
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public String id;
    public String title;
    /**
     * The parser stores -1 here when the item has no duration key.
     */
    public int duration;
    public String cmd;      // 其他区域打开地址
    public String image;    // 广告图片
    public Button button;   // 右下角button
    public String closeText; // 右上角关闭文字
    public String feedFloorType;
    public String adPortrait; // small icon
    public String adName; // 公众账号
    public String ext;
    public String adExt;
    public String extLog;
    public FeedAdData.ExtData extData;
    public String layout;
    public Als.Page daPage;
    public VideoInfo videoInfo;
    public AdDownload adDownload;
    public String prefetchVideo; // 预下载视频缓存位置
    /**
     * isShowTail treats only the exact value 1 as on.
     */
    public int showTail; // 是否展示尾帧，1-展示
    /**
     * The parser reads this with optDouble and a default of 0, so a missing key gives 0.
     */
    public double imageScale = 0; // 图片缩放比例
    // 广告标识文字，未下发时使用默认标识
    public String subTag;
    /**
     * The parser fills this through parseSelf, which returns a non-null object even when the item
     * has no switch object.
     */
    public ExpAdSwitch mAdSwitch;


    /**
     * These flags start false and are set by callers once the matching event has been handled.
     */
    public boolean hasReportAls = false;     // 是否已经打点过aaid
    public boolean hasReportAlsAbandon = false; // 是否打点过aaa
    public boolean hasReportFenRun = false;
    public boolean hasPlayed = false;
    public boolean hasReportTailShow = false;

    public static class VideoInfo {
        public String vid;
        public int duration;
        public String page;
        public String posterImage;
        public String videoUrl;
        public String extLog;
    }

    public static class Button {
        public String text = "";
        public String cmd = "";
        public int type = 0;
    }

    public static class PrefetchVideo {
        public String key;
        public int rank;
        public String url;
        public int size;
    }

    /**
     * 获取有效的extLog
     */
    public String getAvailableExtLog() {
        // Prefers the video's ext_log when present and non-empty; otherwise it falls back to the
        // item-level extLog.
        if(videoInfo != null && !TextUtils.isEmpty(videoInfo.extLog)) {
            return videoInfo.extLog;
        }
        return extLog;
    }

    /**
     * 获取按钮对应的cmd
     */
    public String getButtonCmd() {
        // A usable download beats the button. For example, with a download URL and a valid package
        // name, the URL is returned even when button.cmd is set.
        if(isUseAdDownload()) {
            return adDownload.downloadUrl;
        }
        // Without a button the ad-level cmd is used. With a button its cmd is returned even when
        // empty, because Button.cmd defaults to "".
        return button != null ? button.cmd : cmd;
    }

    /**
     * 获取按钮是否下载类型
     */
    public boolean isDownloadButton() {
        // Only type 1 counts. A missing button, or the default type 0, gives false.
        return button != null && button.type == 1;
    }

    /**
     * 获取按钮的文字
     */
    public String getButtonText() {
        if (button == null) {
            // With no button the label falls back to a localized resource, so a null button still
            // yields text. This needs VContext's app context to be available.
            return VContext.getInstance().getAppContext().getResources().getString(R.string.video_suffix_ad_detail);
        } else {
            return button.text;
        }
    }

    /**
     * 广告包名是否有效
     */
    public boolean isUseAdDownload() {
        // Both a non-empty URL and a package name that passes AdDownload's own check are required.
        // getButtonCmd relies on this guard to read adDownload.downloadUrl only when adDownload is
        // non-null.
        return adDownload != null &&
                !TextUtils.isEmpty(adDownload.downloadUrl) && adDownload.isPackageNameValid();
    }

    /**
     * 获取其他区域点击的cmd
     */
    public String getOtherAreaCmd() {
        // The order is the reverse of getButtonCmd: the ad's cmd first, then the button's, then ""
        // when neither exists.
        if(!TextUtils.isEmpty(cmd)) {
            return cmd;
        }
        
        if(button != null) {
            return button.cmd;
        }
        
        return ""; 
    }

    public boolean isEmptyOrder() {
        // Comparing from the literal keeps a null feedFloorType from throwing; the result is true
        // only for "2".
        return "2".equals(feedFloorType);
    }

    public boolean isShowTail() {
        return showTail == 1;
    }

    public static class ExpAdSwitch {
        public final int clickZoneExten;
        public final int clicNoRespRatio;
        public final int adResumeSwitch;
        public final int buttonNewStyle;
        public final int buttonClickOnly;

        public ExpAdSwitch(int clickZoneExten, int clicNoRespRatio,
                            int mResume, int buttonNewStyle, int buttonClickOnly) {
            this.clickZoneExten = clickZoneExten;
            this.clicNoRespRatio = clicNoRespRatio;
            this.adResumeSwitch = mResume;
            this.buttonNewStyle = buttonNewStyle;
            this.buttonClickOnly = buttonClickOnly;
        }

        /**
         * A null object yields all-zero flags, so every switch reads false and the ratio is 0.
         * Missing keys inside a present object also become 0 through optInt.
         */
        public static ExpAdSwitch parseSelf(JSONObject expAdSwitch) {
            if (expAdSwitch == null)
                return new ExpAdSwitch(0, 0, 0, 0, 0);
            int clickZoneExten =
                    expAdSwitch.optInt("click_zone_extend");
            int clicNoRespRatio =
                    expAdSwitch.optInt("click_no_resp_ratio");
            int adResumeSwitch =
                    expAdSwitch.optInt("ad_resume_switch");
            int buttonNewStyle =
                    expAdSwitch.optInt("button_new_style");
            int buttonClickOnly =
                    expAdSwitch.optInt("button_click_only");
            return new ExpAdSwitch(clickZoneExten, clicNoRespRatio, adResumeSwitch,
                    buttonNewStyle, buttonClickOnly);
        }

        public boolean isClickZoneSwitch() {
            // Each switch here is on only at exactly 1; any other integer counts as off.
            return clickZoneExten == 1;
        }

        public float getClickNoRespRatio() {
            // Stored as a whole percentage, so 30 becomes 0.3f. Values outside 0..100 pass through
            // unchanged.
            return clicNoRespRatio / 100f;
        }

        public boolean isResumePlay() {
            return adResumeSwitch == 1;
        }

        public boolean isNewButton() {
            return buttonNewStyle == 1;
        }

        public boolean clickButtonOnly() {
            return buttonClickOnly == 1;
        }

    }
}
