/*
 * Adapter for PoiQueryListStateListener that gives empty bodies to the word-query success and
 * failure callbacks, so subclasses override only what they use.
 */
package com.baidu.ugc.location;

import com.baidu.searchbox.publisher.poiservice.listener.PoiQueryListStateListener;
import com.baidu.searchbox.publisher.poiservice.model.PoiListModel;

public abstract class PoiRequestCallback implements PoiQueryListStateListener {

    @Override
    public void onQueryWordPoiListFail(Throwable throwable) {}

    @Override
    public void onQueryWordPoiListSuccess(PoiListModel model) {}
}
