/*
 * RecyclerView adapter that lists POI names and highlights at most one tapped row, plus any row
 * whose id matches an externally chosen POI id. Tapping a row that is not the tapped one selects
 * it and reports its model. Tapping the tapped row again clears it and reports null. Any tap
 * clears the external id and rebinds every row. updateData and setSelectedPoi both reset the tap
 * index, because that index is position-based.
 */
package com.baidu.ugc.publish.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.publisher.poiservice.model.PoiModel;
import com.baidu.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class PublishRecommendLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private ArrayList<PoiModel> mPoiList = new ArrayList<>();
    private PoiItemClickCallback itemClickCallback;
    /**
     * -1 means no row has been tapped. Because this is a position, it is reset whenever the list
     * or the external selection changes.
     */
    private int clickIndex = -1;

    /**
     * Compared through poiModel.poiId.equals, so a null value matches no row. Any tap sets it to
     * an empty string.
     */
    private String selectedPoiId;

    public PublishRecommendLocationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mPoiList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishRecommendLocationHolder) {
            if(position<getItemCount()){
                PoiModel model = mPoiList.get(position);
                PublishRecommendLocationHolder itemHolder = (PublishRecommendLocationHolder) holder;
                itemHolder.updateItemView(model, position);
                // Each bind installs a new listener that captures this bind's position and model.
                // Every state change ends in notifyDataSetChanged, which rebinds the rows so these
                // captures are refreshed.
                itemHolder.poiItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, tapping row 2 sets clickIndex to 2 and reports model 2.
                        // Tapping row 2 again resets it to -1 and reports null. A row highlighted
                        // only through selectedPoiId counts as not tapped, so tapping it selects
                        // it.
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
                        // A tap always overrides the external selection, so afterwards only
                        // clickIndex decides the highlight.
                        selectedPoiId = "";
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View poiItemView = LayoutInflater.from(mContext).inflate(R.layout.ugc_recommend_location_item_layout, parent, false);
        return new PublishRecommendLocationHolder(poiItemView);
    }

    public void setPoiItemClickListener(PoiItemClickCallback callback){
        this.itemClickCallback = callback;
    }

    /**
     * Clears any tapped row, so only rows whose id matches poiId are highlighted after the rebind.
     */
    public void setSelectedPoi(String poiId){
        this.selectedPoiId = poiId;
        this.clickIndex = -1;
        notifyDataSetChanged();
    }

    public class PublishRecommendLocationHolder extends RecyclerView.ViewHolder {
        private View poiItemView;
        private TextView poiItemTv;

        public PublishRecommendLocationHolder(View itemView) {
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
            // A row is highlighted when it is the tapped row or its id equals the external
            // selection, so both can be highlighted at once until the next tap.
            if(clickIndex == position||poiModel.poiId.equals(selectedPoiId)){
                poiItemTv.setTextColor(mContext.getResources().getColor(R.color.ugc_text_input_cursor));
            }else {
                poiItemTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * The list must be non-null. Its elements are copied into the adapter's own list, so later
     * changes to the caller's list are not seen.
     */
    public void updateData(List<PoiModel> list){
        mPoiList.clear();
        mPoiList.addAll(list);
        clickIndex = -1;
        notifyDataSetChanged();
    }

    public interface PoiItemClickCallback{
        void onPoiItemClick(PoiModel poiModel);
    }
}
