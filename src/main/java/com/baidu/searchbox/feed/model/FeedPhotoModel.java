/*
 * A mutable holder, extending FeedProtocol, whose public fields carry a list of photo items,
 * related items, author, ad, guide, follow and encyclopedia sub-models, comment settings and toast
 * texts; nothing in it fills them. Its one method looks up the first product entry attached to the
 * photo at a given position.
 */
package com.baidu.searchbox.feed.model;

import com.baidu.searchbox.lightbrowser.model.BaseDislikeData;
import com.baidu.searchbox.lightbrowser.model.PageReportData;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedPhotoModel extends FeedProtocol {

    public static final String PICTURE_NORMAL = "0";
    public static final String PICTURE_OFFLINE_ERROR = "-1";
    /**
     * Shares the value 0 that isShowComment uses for closed comments.
     */
    public static final int COMMENT_CLOSE = 0;
    /**
     * Defaults to false, so a model counts as fresh unless a caller marks it as coming from cache.
     */
    public boolean isCacheData = false;
    public String likeNumber;
    public String likeExt;
    public String source;
    public String nid;
    public String forwardSchema;

    public String h5url;

    public String from;

    public String slog;

    public String favorite;

    public String topicId;

    public JSONObject scrhId;

    public ArrayList<FeedItemPhoto> feedItemPhotoList;

    public ArrayList<FeedItemPhotoRelative> relativeDataList;

    public String bjhName;

    public String bjhSource;

    public String bjhIcon;

    public String bjhId;

    public String bjhCmd;

    public String bjhVipUrl;

    public JSONObject spdGoodsData;

    public PageReportData reportData;

    public String tabId;

    public FeedPhotoAdModel feedPhotoAdModel;

    public FeedPhotoImmersiveAdModel feedPicImmersiveAdModel;

    public FeedPhotoGuideModel feedPhotoGuideModel;

    public FeedPhotoFollowInfoModel feedFollowInfoModel;

    public FeedBaikePageModel feedPhotoBaikeModel;

    /**
     * 底部点赞是否激活
     */
    public String liked;

    /**
     * 是否已展示ActionBar遮罩
     */
    public boolean hasShownActionBarMask = true;

    public String commentCommand;

    public String commentConf;
    /**
     *
     * 是否开通评论：
     * 0  ： 关闭评论
     * 1  ： 开启评论
     */
    public int isShowComment;

    public int hasComment;

    public boolean hasMore;

    public BaseDislikeData dislikeData;

    public String dislikeExt;

    /**
     * 评论数字
     */
    public String commentNumText;
    /**
     * 浮层提示文案
     */
    public String toastMessage;
    /**
     * 浮层提示跳转中提示text
     */
    public String toastBtnText;
    /**
     * 浮层提示跳转链接
     */
    public String toastBtnUrl;
    /**
     * toolbar提示
     */
    public String toolbarPlaceholder;
    /**
     * commentbox提示
     */
    public String commentBoxPlaceholder;

    /**
     * isPolitical is a boolean while IS_POLITICAL and IS_NOT_POLITICAL are int values 1 and 0, so
     * any mapping between them happens outside this class.
     */
    public boolean isPolitical;

    public static int IS_POLITICAL = 1;

    public static int IS_NOT_POLITICAL = 0;

    /**
     * Returns null when the list is null, the position is outside 0 to size-1, or that item has no
     * product data; otherwise only the first product entry is returned, even if the item holds
     * several. With three photos, position 3 or -1 gives null.
     */
    public FeedPhotoBjhData getFeedPhotoBjhData(int position) {
        // The checks run left to right, so the null and range tests guard the get calls that
        // follow them.
        if (feedItemPhotoList != null && position >= 0 && position < feedItemPhotoList.size() && feedItemPhotoList.get(position).mSpdData != null) {
            return feedItemPhotoList.get(position).mSpdData.get(0);
        }
        return null;
    }
}
