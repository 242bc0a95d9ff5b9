/*
 * Adapter for recommended POIs built on UgcRecyclerViewAdapter, which supplies the item count,
 * view type, binding and view creation through its inner-item methods. Each row shows a POI name
 * and is highlighted when it is the row last tapped or its id matches an externally set POI id. A
 * tap on a new row selects it and reports its model, and a repeated tap clears it and reports
 * null. Both kinds of tap clear the external id and rebind all rows.
 */
package com.baidu.ugc.publish.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.publisher.poiservice.model.PoiModel;
import com.baidu.ugc.R;
import com.baidu.ugc.ui.adapter.UgcRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishRecommendPoiAdapter extends UgcRecyclerViewAdapter {
    private Context mContext;

    private ArrayList<PoiModel> mPoiList = new ArrayList<>();
    private PoiItemClickCallback itemClickCallback;
    /**
     * -1 means no row is tapped. As a position, it becomes meaningless when the list changes, so
     * updateData and setSelectedPoi reset it.
     */
    private int clickIndex = -1;

    /**
     * Matched with poiModel.poiId.equals, so null matches nothing. A tap sets it to an empty
     * string.
     */
    private String selectedPoiId;

    public PublishRecommendPoiAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getInnerItemCount() {
        return mPoiList.size();
    }

    @Override
    public void onBindInnerViewHolder(RecyclerViewHolder holder, int position) {
        if (holder instanceof PublishRecommendPoiHolder) {
            // Guards the list lookup with the base adapter's getItemCount rather than the inner
            // count.
            if(position<getItemCount()){
                PoiModel model = mPoiList.get(position);
                PublishRecommendPoiHolder itemHolder = (PublishRecommendPoiHolder) holder;
                itemHolder.updateItemView(model, position);
                itemHolder.poiItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggle example: tapping row 0 sets clickIndex to 0 and reports model 0.
                        // Tapping row 0 again sets it back to -1 and reports null. Tapping row 3
                        // next sets it to 3 and reports model 3.
                        if(clickIndex != position){
                            clickIndex = position;
                            if (itemClickCallback != null) {
                                itemClickCallback.onPoiItemClick(model);
                            }
                        }else {
                            clickIndex = -1;
                            if(itemClickCallback!=null){
                                itemClickCallback.onPoiItemClick(null);
                            }
                        }
                        // After any tap the external selection no longer highlights rows, and the
                        // full rebind refreshes every row's colour and captured position.
                        selectedPoiId = "";
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        View poiItemView = LayoutInflater.from(mContext).inflate(R.layout.ugc_recommend_location_item_layout, parent, false);
        return new PublishRecommendPoiHolder(poiItemView);
    }

    public void setPoiItemClickListener(PoiItemClickCallback callback){
        this.itemClickCallback = callback;
    }

    /**
     * Replaces any tapped row with an id-based highlight and rebinds all rows.
     */
    public void setSelectedPoi(String poiId){
        this.selectedPoiId = poiId;
        this.clickIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getInnerViewType(int position) {
        // All POI rows share view type 0.
        return 0;
    }

    public class PublishRecommendPoiHolder extends RecyclerViewHolder {
        private View poiItemView;
        private TextView poiItemTv;

        public PublishRecommendPoiHolder(View itemView) {
            super(itemView);
            poiItemView = itemView;
            initItemView();
        }

        private void initItemView() {
            poiItemTv = poiItemView.findViewById(R.id.item_tv);
        }

        public void updateItemView(PoiModel poiModel,int position) {
            if (poiModel == null) {
                return;
            }
            poiItemTv.setText(poiModel.poiName);
            poiItemView.setTag(poiModel);
            // Either condition highlights the row, so a tapped row and an id-matched row can both
            // be coloured until the next tap.
            if(clickIndex == position||poiModel.poiId.equals(selectedPoiId)){
                poiItemTv.setTextColor(mContext.getResources().getColor(R.color.ugc_text_input_cursor));
            }else {
                poiItemTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * Resets the tap index before the positions change. The list must be non-null, and its
     * elements are copied into this adapter's own list.
     */
    public void updateData(List<PoiModel> list){
        clickIndex = -1;
        mPoiList.clear();
        mPoiList.addAll(list);
        notifyDataSetChanged();
    }

    public interface PoiItemClickCallback{
        void onPoiItemClick(PoiModel poiModel);
    }
}
