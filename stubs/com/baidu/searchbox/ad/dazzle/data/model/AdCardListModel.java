// Stand-in for the ad SDK's card list (com.baidu.searchbox.ad.dazzle.data.model): the cards of an ad page.
package com.baidu.searchbox.ad.dazzle.data.model;

import java.util.ArrayList;
import java.util.List;

public class AdCardListModel {
    private final List<AdBaseCardModel> cards = new ArrayList<>();

    public List<AdBaseCardModel> getCards() {
        return cards;
    }
}
