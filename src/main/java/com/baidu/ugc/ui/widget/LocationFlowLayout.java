/*
 * Wrapping row of selectable location chips built from a list of location models. setData removes
 * the old chips and builds one per model, up to a display limit, and stores each chip's list index
 * as its tag. Tapping a chip toggles it and clears all other chips, so at most one is selected.
 * The chosen model, or null after a deselect, goes to the optional listener.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.location.LocationInfoModel;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式地址布局
 */
public class LocationFlowLayout extends FlexboxLayout {

    private List<TextView> mTextViewList;
    private List<LocationInfoModel> mLocationInfoModelList;
    /**
     * Upper bound on how many chips are built; set by setData.
     */
    private int mDisplayNum;
    /**
     * Index into the model list of the selected chip, or -1 when no chip is selected.
     */
    private int mCurrentSelectedIndex;
    /**
     * Names longer than this many characters are cut and given an ellipsis.
     */
    private static final int MAX_LENGTH = 6;
    private OnClickLocationListener mClickLocationListener;
    public LocationFlowLayout(Context context) {
        this(context, null);
    }

    public LocationFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextViewList = new ArrayList<>();
        mLocationInfoModelList = new ArrayList<>();
        mCurrentSelectedIndex = -1;
    }

    /**
     * 初始化view
     */
    private void initView(){
        // A null or empty list hides the whole layout rather than showing an empty row.
        if (mLocationInfoModelList == null || mLocationInfoModelList.isEmpty()){
           setVisibility(GONE);
           return;
        }
        setVisibility(VISIBLE);
        // Example: 10 models with a display count of 4 build 4 chips. A zero or negative count
        // builds none but leaves the layout visible.
        int count = Math.min(mLocationInfoModelList.size(),mDisplayNum);
        for (int i = 0;i < count;i++){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_location,this,false);
            addView(view);
            final TextView locationText = view.findViewById(R.id.tv_location_text);
            mTextViewList.add(locationText);
            locationText.setText(parseAddressName(mLocationInfoModelList.get(i)));
            // The tag equals the chip's position in both mTextViewList and the model list, which
            // lets a click map back to its model.
            locationText.setTag(i);
            locationText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationText.setSelected(!locationText.isSelected());
                    // Deselecting a chip sets the index to -1, so the listener then receives null.
                    mCurrentSelectedIndex = locationText.isSelected() ? (Integer) locationText.getTag() : -1;
                    notifySelectedChanged();
                    if (mClickLocationListener != null){
                        mClickLocationListener.onClickLocation(getCurrentSelected());
                    }
                }
            });
        }
    }

    /**
     * 刷新选中状态，取消其他条目的选中
     */
    private void notifySelectedChanged(){
        if (mTextViewList == null || mTextViewList.isEmpty()){
            return;
        }
        for (int i = 0;i < mTextViewList.size();i++){
            // The chip just tapped is skipped, so its new state survives.
            if (mCurrentSelectedIndex != i){
                mTextViewList.get(i).setSelected(false);
            }
        }

    }

    /**
     * 地址名称解析
     */
    private String parseAddressName(LocationInfoModel model) {
        if (model == null || TextUtils.isEmpty(model.getName())){
            return null;
        }
        // Example: a 9-character name becomes its first 6 characters plus "...", while a name of
        // exactly 6 characters stays whole.
        boolean overTime = model.getName().length() > MAX_LENGTH;
        return overTime ? model.getName().substring(0, MAX_LENGTH) + "..." : model.getName();
    }

    public void setData(List<LocationInfoModel> data,int displayCount){
        // The previous data's items and selection are dropped before the new items are built.
        removeAllViews();
        mTextViewList.clear();
        mCurrentSelectedIndex = -1;
        mLocationInfoModelList = data;
        mDisplayNum = displayCount;
        initView();
    }

    public LocationInfoModel getCurrentSelected(){
        if (mLocationInfoModelList == null || mLocationInfoModelList.isEmpty()){
            return null;
        }
        if (mCurrentSelectedIndex == -1){
            return null;
        }
        // Guards against an index past the end of the current list.
        if (mCurrentSelectedIndex > mLocationInfoModelList.size() - 1){
            return null;
        }
        return mLocationInfoModelList.get(mCurrentSelectedIndex);
    }



    public interface OnClickLocationListener{
        void onClickLocation(LocationInfoModel model);
    }

    public void setOnClickLocationListener(OnClickLocationListener listener){
        mClickLocationListener = listener;
    }
}
