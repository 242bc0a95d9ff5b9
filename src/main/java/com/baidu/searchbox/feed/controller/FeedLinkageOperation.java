/*
 * Keeps an in-memory list of interaction records (likes, comments, forwards, follows and similar),
 * reached through one lazily created shared instance, and answers JSON requests about them.
 * processLinkage parses a JSON string and sends "save" actions to processSave, which builds a
 * LinkageData and stores it through addLinkage, and "query" actions to processQuery, which looks
 * up a record by nid and type. Most records are keyed by nid plus type, while "follow" records are
 * keyed by the follow_type and third_id entries of their ext map. Every loop over the shared list
 * holds the list's own lock, so single synchronized-list calls from other threads wait while a
 * scan runs. The private handlers copy a record's counts and statuses onto a FeedBar model or the
 * dynamic info, marking the record handled and, when nothing changed, used.
 */
package com.baidu.searchbox.feed.controller;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedBar;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.LinkageData;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.util.FeedUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedLinkageOperation implements ILinkageOperation {
    /**
     * Gates debug-only work, taken from the global feed runtime flag.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String TAG = "FeedLinkageOperation";

    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile ILinkageOperation sInstance;

    /**
     * Synchronized so that single add and remove calls from different threads don't corrupt the
     * list. Iterating it is a separate multi-step operation, so the loops here hold its lock.
     */
    private List<LinkageData> linkages = Collections.synchronizedList(new ArrayList<LinkageData>(10));

    /**
     * A "follow" record is valid without a nid but needs an ext map with non-empty follow_type and
     * third_id, e.g. type "follow", nid "", ext {follow_type: "u", third_id: "9"} passes; any
     * other type only needs a non-empty nid, e.g. type "pro", nid "" fails.
     */
    private boolean checkValid(LinkageData linkageData) {
        if (linkageData != null && !TextUtils.isEmpty(linkageData.type)) {
            if (TextUtils.equals(linkageData.type, "follow")) {
                return linkageData.ext != null
                        && !TextUtils.isEmpty(linkageData.ext.get("follow_type"))
                        && !TextUtils.isEmpty(linkageData.ext.get("third_id"));
            }
            return !TextUtils.isEmpty(linkageData.nid);
        }
        return false;
    }

    /**
     * Models without data are skipped and leave the record's handled flag untouched; otherwise the
     * flag is set and the model is written back through the data manager.
     */
    private void doSaveFollowStatus(FeedDataManager dataManager, FeedBaseModel feedBaseModel, LinkageData linkageData) {
        if (feedBaseModel == null || feedBaseModel.data == null) {
            return;
        }
        linkageData.handled = true;
        dataManager.updateFeedInDB(feedBaseModel);
    }

    @Override
    public void addLinkage(LinkageData linkageData) {
        // Invalid input, including null, is dropped silently, so the loop below can rely on a
        // non-null type and, for follow records, a non-null ext.
        if (!checkValid(linkageData)) {
            return;
        }
        // Matches are collected first and removed after the loop, because removing during the
        // for-each would throw ConcurrentModificationException.
        List<LinkageData> removLinkages = new ArrayList<>(1);
        boolean isFollow = TextUtils.equals(linkageData.type, "follow");
        // The scan, removal and append run under one lock so no other thread can add a duplicate
        // key between them, keeping at most one record per key after each call.
        synchronized (linkages) {
            for (LinkageData data : linkages) {
                if (TextUtils.equals(data.type, linkageData.type)) {
                    if (isFollow) {
                        if (data.ext != null &&
                                TextUtils.equals(data.ext.get("follow_type"), linkageData.ext.get("follow_type")) &&
                                TextUtils.equals(data.ext.get("third_id"), linkageData.ext.get("third_id"))) {
                            removLinkages.add(data);
                        }
                    } else {
                        if (TextUtils.equals(data.nid, linkageData.nid)
                                && TextUtils.equals(data.type, linkageData.type)) {
                            removLinkages.add(data);
                        }
                    }
                }
            }
            if (removLinkages.size() > 0) {
                this.linkages.removeAll(removLinkages);
            }
            this.linkages.add(linkageData);
        }
        // Called outside the lock so the data-manager lookup does not block other list users.
        saveLinkageData(linkageData);
    }

    @Override
    public void clearLinkages() {
        // Only empties the in-memory list; nothing persisted is touched.
        this.linkages.clear();
    }

    @Override
    public LinkageData getLinkageByNidAndType(String nid, String type) {
        // Follow records have no reliable nid key, so this lookup refuses the "follow" type and an
        // empty nid outright.
        if (TextUtils.isEmpty(nid) || TextUtils.equals(type, "follow")) {
            return null;
        }
        if (linkages == null || linkages.size() <= 0) {
            return null;
        }
        // Returns the first record whose nid and type both match; addLinkage keeps at most one
        // such record.
        synchronized (linkages) {
            for (LinkageData linkageData: linkages) {
                if (TextUtils.equals(linkageData.nid, nid) && TextUtils.equals(linkageData.type, type)) {
                    return linkageData;
                }
            }
        }
        return null;
    }

    @Override
    public List<LinkageData> getLinkages() {
        // Hands out the live synchronized list, not a copy, so a caller that iterates it must hold
        // its lock just as the loops here do.
        return linkages;
    }

    /**
     * optString yields "" for absent keys, so every string field is non-null, and missing numbers
     * stay as "" rather than 0.
     */
    private LinkageData getLinkageData(JSONObject sourceJson) {
        LinkageData linkageData = new LinkageData();
        linkageData.type = sourceJson.optString("type");
        linkageData.nid = sourceJson.optString("nid");
        linkageData.count = sourceJson.optString("count");
        linkageData.status = sourceJson.optString("status");
        linkageData.content = sourceJson.optString("content");
        // Only follow records get an ext map, which carries the two keys checkValid and
        // queryFollowLinkageData read.
        if (TextUtils.equals(linkageData.type, "follow")) {
            Map<String, String> ext = new HashMap<>(2);
            ext.put("follow_type", sourceJson.optString("follow_type"));
            ext.put("third_id", sourceJson.optString("third_id"));
            linkageData.ext = ext;
        }
        linkageData.isUsed = false;
        return linkageData;
    }

    /**
     * Returns false when any model part or the record is missing; otherwise the result is whatever
     * FeedDynamicInfo.update reports for this type and count.
     */
    private boolean handleDynamicData(FeedBaseModel feedBaseModel, LinkageData linkageData) {
        if (feedBaseModel == null || feedBaseModel.data == null
                || feedBaseModel.data.mFeedDynamicInfo == null
                || linkageData == null) {
            return false;
        }

        // The converter turns a raw number into display text through FeedUtil using the
        // application context.
        return feedBaseModel.data.mFeedDynamicInfo.update(new FeedItemData.FeedDynamicInfo.NumberConverter() {
            @Override
            public String convertNumber(int data) {
                return FeedUtil.convertNumber(FeedRuntime.getAppContext(), data);
            }
        }, feedBaseModel.data, linkageData.type, linkageData.count);
    }

    /**
     * Applies one record to the matching FeedBar entry and returns true only when the model
     * changed. When the entry for the type is absent it returns false without marking the record
     * handled, and unknown types fall to default with no change either.
     */
    private boolean handleFeedBar(FeedBaseModel feedBaseModel, LinkageData linkageData) {
        if (feedBaseModel == null || feedBaseModel.data == null
                || feedBaseModel.data.feedBar == null) {
            return false;
        }
        boolean isUpdate = false;
        switch (linkageData.type) {
            case "forward":
                if (feedBaseModel.data.feedBar.forward == null) {
                    return isUpdate;
                }

                // A forward record without a count means one more forward, so the count is bumped
                // by one; with a count, the stored value is replaced, e.g. model 5 and count "7"
                // sets 7 and returns true.
                if (TextUtils.isEmpty(linkageData.count)) {
                    feedBaseModel.data.feedBar.forward.count++;
                    isUpdate = true;
                } else {
                    int forwardCount = FeedUtil.convertStringToIntSafe(linkageData.count);
                    if (feedBaseModel.data.feedBar.forward.count == forwardCount) {
                        // The model already shows this value, so the record is flagged as used and
                        // no update is reported.
                        linkageData.isUsed = true;
                    } else {
                        feedBaseModel.data.feedBar.forward.count = forwardCount;
                        isUpdate = true;
                    }
                }
                linkageData.handled = true;
                break;

            case "comment":
                if (feedBaseModel.data.feedBar.comment == null) {
                    return isUpdate;
                }

                int count = FeedUtil.convertStringToIntSafe(linkageData.count);
                if (feedBaseModel.data.feedBar.comment.count == count) {
                    linkageData.isUsed = true;
                } else {
                    feedBaseModel.data.feedBar.comment.count = count;
                    isUpdate = true;
                }

                linkageData.handled = true;
                break;

            case "pro":
                if (feedBaseModel.data.feedBar.like == null) {
                    return isUpdate;
                }

                // Status "1" means on and any other string off; a like is unchanged only when both
                // flag and count already match, e.g. model (true, 12) with status "1", count "12"
                // sets isUsed and returns false.
                boolean isLike = TextUtils.equals(linkageData.status, "1");
                int likeCount = FeedUtil.convertStringToIntSafe(linkageData.count);
                if (feedBaseModel.data.feedBar.like.status == isLike
                        && feedBaseModel.data.feedBar.like.count == likeCount) {
                    linkageData.isUsed = true;
                } else {
                    feedBaseModel.data.feedBar.like.status = isLike;
                    feedBaseModel.data.feedBar.like.count = likeCount;
                    isUpdate = true;
                }

                linkageData.handled = true;
                break;

            case "dislike":
                if (feedBaseModel.data.feedBar.degrade == null) {
                    return isUpdate;
                }

                boolean dislike = TextUtils.equals(linkageData.status, "1");
                int dislikeCount = FeedUtil.convertStringToIntSafe(linkageData.count);
                if (feedBaseModel.data.feedBar.degrade.status == dislike
                        && feedBaseModel.data.feedBar.degrade.count == dislikeCount) {
                    linkageData.isUsed = true;
                } else {
                    feedBaseModel.data.feedBar.degrade.status = dislike;
                    feedBaseModel.data.feedBar.degrade.count = dislikeCount;
                    isUpdate = true;
                }

                linkageData.handled = true;
                break;

            case "favor":
                if (feedBaseModel.data.feedBar.favor == null) {
                    return isUpdate;
                }

                // Favor, answer and follow_question carry only a status flag, so the count field
                // is ignored for them.
                boolean isFavor = TextUtils.equals(linkageData.status, "1");
                if (isFavor != feedBaseModel.data.feedBar.favor.isFavored) {
                    feedBaseModel.data.feedBar.favor.isFavored = isFavor;
                    isUpdate = true;
                } else {
                    linkageData.isUsed = true;
                }
                linkageData.handled = true;
                break;

            case "answer":
                FeedBar.Answer answer = feedBaseModel.data.feedBar.answer;
                if (answer == null) {
                    return isUpdate;
                }

                boolean isAnswered = TextUtils.equals(linkageData.status, "1");
                if (answer.status != isAnswered) {
                    answer.status = isAnswered;
                    isUpdate = true;
                } else {
                    linkageData.isUsed = true;
                }
                linkageData.handled = true;
                break;

            case "follow_question":
                if (feedBaseModel.data.feedBar.questionFollow == null) {
                        return isUpdate;
                }

                boolean isFollowed = TextUtils.equals(linkageData.status, "1");
                if (feedBaseModel.data.feedBar.questionFollow.status != isFollowed) {
                    feedBaseModel.data.feedBar.questionFollow.status = isFollowed;
                    isUpdate = true;
                } else {
                    linkageData.isUsed = true;
                }
                linkageData.handled = true;
                break;

            case "play_count":
                FeedBar.PlayCount playCount = feedBaseModel.data.feedBar.playCount;
                if (playCount == null) {
                    return isUpdate;
                }

                // The play count is replaced outright, never incremented, unlike the empty-count
                // forward case.
                int playCountNum = FeedUtil.convertStringToIntSafe(linkageData.count);
                if (playCount.count != playCountNum) {
                    playCount.count = playCountNum;
                    isUpdate = true;
                } else {
                    linkageData.isUsed = true;
                }
                linkageData.handled = true;
                break;

            default:
                break;
        }
        return isUpdate;
    }

    /**
     * True only when the model, its data, its FeedBar and the FeedBar's follow entry are all
     * present.
     */
    private boolean isFeedBarFollowValid(FeedBaseModel feedBaseModel) {
        return isFeedBarValid(feedBaseModel)
                && feedBaseModel.data.feedBar.follow != null;
    }

    private boolean isFeedBarValid(FeedBaseModel feedBaseModel) {
        return feedBaseModel != null
                && feedBaseModel.data != null
                && feedBaseModel.data.feedBar != null;
    }

    @Override
    public JSONObject processLinkage(String content) {
        try {
            JSONObject contentJson = new JSONObject(content);
            String action = contentJson.optString("action");
            if (TextUtils.equals("save", action)) {
                return processSave(contentJson);
            } else if (TextUtils.equals("query", action)) {
                return processQuery(contentJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void processFollowStatus(FeedDataManager manager, LinkageData linkageData) {
        // An empty nid applies the follow status to every cached feed; otherwise only the feed
        // with that nid is updated, and a missing feed is skipped by doSaveFollowStatus.
        if (TextUtils.isEmpty(linkageData.nid)) {
            for (FeedBaseModel feedBaseModel : manager.getCachedFeeds()) {
                doSaveFollowStatus(manager, feedBaseModel, linkageData);
            }
        } else {
            FeedBaseModel feedBaseModel = manager.getFeedBaseMode(linkageData.nid);
            doSaveFollowStatus(manager, feedBaseModel, linkageData);
        }
    }

    private JSONObject processQuery(JSONObject contentJson) {
        String type = contentJson.optString("type");
        String nid = contentJson.optString("nid");
        if (DEBUG) {
            String log = "type-->" + type + " nid-->" + nid;
        }

        // With no match the result stays an empty JSON object; on a match "handled" is always "1",
        // because the record was stored earlier.
        JSONObject result = new JSONObject();
        try {
            synchronized (linkages) {
                // Stops at the first record matching both nid and type; follow records stored with
                // an empty nid match only a query whose nid is also empty.
                for (LinkageData linkageData: linkages) {
                    if (TextUtils.equals(linkageData.nid, nid)
                            && TextUtils.equals(linkageData.type, type)) {
                        result.put("status", linkageData.status);
                        result.put("count", linkageData.count);
                        result.put("handled", "1");
                        result.put("content", linkageData.content);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private JSONObject processSave(JSONObject contentJson) {
        // The record is built and stored first, so the reply echoes the stored values and reports
        // "handled" as "1" or "0" from the record's flag after addLinkage.
        LinkageData linkageData = getLinkageData(contentJson);
        addLinkage(linkageData);
        JSONObject result = new JSONObject();
        try {
            result.put("status", linkageData.status);
            result.put("count", linkageData.count);
            result.put("handled", linkageData.handled ? "1" : "0");
            result.put("content", linkageData.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static ILinkageOperation getInstance() {
        if (sInstance == null) {
            synchronized (FeedLinkageOperation.class) {
                if (sInstance == null) {
                    sInstance = new FeedLinkageOperation();
                }
            }
        }
        return sInstance;
    }

    @Override
    public LinkageData queryFollowLinkageData(String thirdId, String Type) {
        // Matches on the ext entries, so records without an ext map are skipped; the first record
        // with equal third_id and follow_type is returned.
        if (linkages == null || linkages.size() <= 0) {
            return null;
        }
        synchronized (linkages) {
            for (LinkageData linkageData : linkages) {
                if (linkageData.ext != null && TextUtils.equals(linkageData.ext.get("third_id"), thirdId)
                        && TextUtils.equals(linkageData.ext.get("follow_type"), Type)) {
                    return linkageData;
                }
            }
        }
        return null;
    }

    public void saveLinkageData(LinkageData data) {
        if (data == null) {
            return;
        }
        // Looks up the data manager for the currently selected tab channel.
        FeedDataManager manager = TabDataManagerFactory.getDataManager(TabController.INSTANCE.getCurrentChannelId());
        switch (data.type) {
            case "follow":
                break;
            default:
                break;
        }
    }
}
