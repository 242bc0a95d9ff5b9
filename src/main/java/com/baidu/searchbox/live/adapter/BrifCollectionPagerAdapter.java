package com.baidu.searchbox.live.adapter;

import android.view.View;

import com.baidu.searchbox.live.goods.adapter.LiveGoodsViewPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the intro/collection popup (intro web page, collection list): views built in
 * advance, shown as the goods panel's pager shows its pages.
 */
public class BrifCollectionPagerAdapter extends LiveGoodsViewPagerAdapter {
    public BrifCollectionPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}
