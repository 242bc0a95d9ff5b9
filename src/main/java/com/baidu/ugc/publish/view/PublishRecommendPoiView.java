/*
 * A horizontal strip of up to five recommended nearby POIs with a trailing footer. At
 * construction, if the location permission check passes, it inflates the layout, reads the current
 * longitude and latitude from CaptureRuntime, and requests nearby POIs from PoiServiceDataManager.
 * Otherwise it hides itself and builds nothing, so mAdapter stays null and the item setters do
 * nothing. A non-null response shows up to five results and adds the footer, whose click goes to
 * the footer callback. A failure or a null result hides the view.
 */
package com.baidu.ugc.publish.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.capture.CaptureRuntime;
import com.baidu.searchbox.publisher.poiservice.manager.PoiServiceDataManager;
import com.baidu.searchbox.publisher.poiservice.model.PoiListModel;
import com.baidu.searchbox.publisher.poiservice.model.PoiModel;
import com.baidu.ugc.R;
import com.baidu.ugc.location.LocationPermissionHelper;
import com.baidu.ugc.location.PoiRequestCallback;

import java.util.List;

public class PublishRecommendPoiView extends LinearLayout {
    private Context mContext;
    private PublishRecommendPoiAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ViewGroup footer;

    /**
     * Stays null if CaptureRuntime has no constant, and is then passed to the POI request as null.
     */
    private String mLongitude = null;
    private String mLatitude = null;
    private PublishPoiFooterClickCallback footerClickCallback;

    public PublishRecommendPoiView(Context context) {
        this(context, null);
    }

    public PublishRecommendPoiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishRecommendPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Permission is checked only once, in the constructor. A view hidden here never loads
        // data, even if permission is granted later.
        if (LocationPermissionHelper.checkPermission(context)) {
            init(context);
            getCurrentLocation();
            requestRecommendPoi();
        }else {
            setVisibility(GONE);
        }

    }

    private void getCurrentLocation(){
        if(CaptureRuntime.getCaptureConstant()!=null){
            // Index 0 of the returned array is used as longitude and index 1 as latitude. The
            // location is fetched separately for each.
            mLongitude = CaptureRuntime.getCaptureConstant().getCurrentLocation(mContext)[0];
            mLatitude = CaptureRuntime.getCaptureConstant().getCurrentLocation(mContext)[1];
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.ugc_publish_recommend_location_view_layout, this);

        mRecyclerView = findViewById(R.id.recommend_location_rv);
        // Turns off nested scrolling so the strip does not take part in a scrolling parent's
        // nested scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Draws the custom divider drawable between the horizontally laid-out items.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.ugc_publish_recommend_location_item_divider);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new PublishRecommendPoiAdapter(context);
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.publisher_dimens_26dp);
        // Inflated without a parent, so its layout params are set explicitly, with the height
        // fixed to the 26dp dimension and the width following its content.
        footer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ugc_recommend_poi_footer_layout,null);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, footerHeight));
        // The listener reads footerClickCallback at click time, so the callback can be set after
        // construction.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(footerClickCallback!=null){
                    footerClickCallback.onFooterClick();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestRecommendPoi() {
        // The view's visibility is decided only inside these callbacks.
        PoiServiceDataManager.getInstance(mContext).getSearchLocationPoi(mLongitude, mLatitude, 0, new PoiRequestCallback() {
            @Override
            public void onQueryLocationPoiListFail(Throwable throwable) {
                setVisibility(GONE);
            }

            @Override
            public void onQueryLocationPoiListSuccess(PoiListModel poiListModel) {
                // A non-null model with a non-null list shows the strip even when that list is
                // empty.
                if (poiListModel != null && poiListModel.mPoiList != null) {
                    setVisibility(VISIBLE);
                    // Caps the strip at five items. For example, 8 results show the first 5, and 3
                    // results show all 3. subList is a view of the response list, and updateData
                    // copies its elements into the adapter.
                    int max = 5;
                    List<PoiModel> list = null;
                    if(poiListModel.mPoiList.size()>max){
                        list = poiListModel.mPoiList.subList(0,max);
                    }else {
                        list = poiListModel.mPoiList;
                    }
                    mAdapter.updateData(list);
                    if(footer != null){
                        // The footer is added only after a successful response has updated the
                        // data.
                        mAdapter.addFooterView(footer);
                    }
                }else {
                    setVisibility(GONE);
                }
            }
        });
    }

    public void setPoiFooterClickListener(PublishPoiFooterClickCallback callback){
        this.footerClickCallback = callback;
    }

    /**
     * Ignored when permission was missing at construction, because the adapter was never created.
     */
    public void setPoiItemClickListener(PublishRecommendPoiAdapter.PoiItemClickCallback callback){
        if(mAdapter!=null){
            mAdapter.setPoiItemClickListener(callback);
        }
    }

    public void setSelectedPoi(String poiId){
        // The external selection is applied on the adapter's next rebind. Like the listener
        // setter, it does nothing when the adapter does not exist.
        if(mAdapter!=null){
            mAdapter.setSelectedPoi(poiId);
        }
    }

    public interface PublishPoiFooterClickCallback{
        void onFooterClick();
    }
}
