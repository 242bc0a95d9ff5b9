// Stand-in for the ad SDK's empty card (com.baidu.searchbox.ad.dazzle.data.model): the card made when there is nothing to
// show, with why.
package com.baidu.searchbox.ad.dazzle.data.model;

public class AdNullCardModel extends AdBaseCardModel {
    public enum NullType {
        CARD_TYPE_NULL
    }

    private NullType currentNullType = NullType.CARD_TYPE_NULL;

    public AdNullCardModel setCurrentNullType(NullType type) {
        this.currentNullType = type;
        return this;
    }

    public NullType getCurrentNullType() {
        return currentNullType;
    }
}
