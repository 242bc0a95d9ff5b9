package com.baidu.searchbox.feed.controller;

import com.baidu.searchbox.feed.model.LinkageData;

import org.json.JSONObject;

import java.util.List;

/**
 * Keeps the state changes (like, comment, follow, ...) made outside the list, for the list's rows.
 */
public interface ILinkageOperation {
    void addLinkage(LinkageData linkageData);

    void clearLinkages();

    LinkageData getLinkageByNidAndType(String nid, String type);

    List<LinkageData> getLinkages();

    JSONObject processLinkage(String content);

    LinkageData queryFollowLinkageData(String thirdId, String type);
}
