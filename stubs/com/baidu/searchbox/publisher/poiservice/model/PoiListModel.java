// Stand-in for the publisher SDK's place list (com.baidu.searchbox.publisher.poiservice.model).
package com.baidu.searchbox.publisher.poiservice.model;

import java.util.ArrayList;
import java.util.List;

public class PoiListModel {
    public List<PoiModel> mPoiList = new ArrayList<>();
}
