// Stand-in for the publisher SDK's place (com.baidu.searchbox.publisher.poiservice.model): a point of interest by id and
// name.
package com.baidu.searchbox.publisher.poiservice.model;

import java.io.Serializable;

public class PoiModel implements Serializable {
    public String poiId;
    public String poiName;
}
