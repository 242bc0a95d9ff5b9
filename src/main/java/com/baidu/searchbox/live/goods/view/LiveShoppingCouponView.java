/*
 * Shows a vertical list of coupons under a divider. init inflates the layout, colours the divider
 * and the list from the skin, and attaches a LiveShoppingCouponAdapter with a linear layout
 * manager. setData hands a list to that adapter, and setOnItemClickListener forwards the click
 * listener to it, so the page talks to the adapter only through this view.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.coupon.adapter.LiveCouponAdapter;
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo;
import com.baidu.searchbox.live.utils.SkinUtils;

import java.util.List;

public class LiveShoppingCouponView extends RelativeLayout {

    private static final String TAG = "LiveShoppingCouponView";

    private Context mContext;
    private View mDivider;
    private RecyclerView mRecyclerView;
    private LiveShoppingCouponAdapter mAdapter;

    public LiveShoppingCouponView(Context context) {
        this(context, null);
    }

    public LiveShoppingCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShoppingCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.liveshow_shopping_list_coupon_view, this);
        mRecyclerView = findViewById(R.id.live_shopping_list_coupon);
        mDivider = findViewById(R.id.live_shopping_list_coupon_divider);
        // Divider and list backgrounds come from skin colours alc56 and alc50, so they follow the
        // current skin rather than fixed colours.
        SkinUtils.setBackgroundColor(mDivider, R.color.liveshow_alc56);
        SkinUtils.setBackgroundColor(mRecyclerView, R.color.liveshow_alc50);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LiveShoppingCouponAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Makes the list and the divider visible whatever the list's size. How the entries are merged
     * with earlier ones is decided by the adapter's addNew.
     */
    public void setData(List<LiveCouponItemInfo> modelList) {
        if (mAdapter != null) {
            mRecyclerView.setVisibility(VISIBLE);
            mDivider.setVisibility(VISIBLE);
            mAdapter.addNew(modelList);
        }
    }

    /**
     * The listener is stored on the adapter itself, so it can be set before or after setData.
     */
    public void setOnItemClickListener(LiveCouponAdapter.OnItemClickListener onItemClickListener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(onItemClickListener);
        }
    }
}
