// Stand-in for the publisher SDK's place query listener (com.baidu.searchbox.publisher.poiservice.listener): the places
// near a location, or by a keyword, or the failure.
package com.baidu.searchbox.publisher.poiservice.listener;

import com.baidu.searchbox.publisher.poiservice.model.PoiListModel;

public interface PoiQueryListStateListener {
    void onQueryLocationPoiListSuccess(PoiListModel model);

    void onQueryLocationPoiListFail(Throwable throwable);

    void onQueryWordPoiListSuccess(PoiListModel model);

    void onQueryWordPoiListFail(Throwable throwable);
}
