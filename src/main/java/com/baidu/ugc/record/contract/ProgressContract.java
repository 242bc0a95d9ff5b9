/*
 * Contract between the recording progress bar and its presenter. The view reports the current
 * progress and the sticker, beauty level and filter in use. The presenter exposes the recorded
 * speeds, filters, beauty levels and stickers, either as objects or as strings, and takes the same
 * lists back when restoring from a draft. As an OnSpeedCallback, it also receives speed changes.
 */
package com.baidu.ugc.record.contract;

import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.listener.OnSpeedCallback;
import com.baidu.ugc.record.basevp.IPresenter;
import com.baidu.ugc.record.basevp.IView;

import java.util.Iterator;
import java.util.List;

/**
 * 进度条P层与V层的交互接口
 *
 */
public interface ProgressContract {
    interface View extends IView<Presenter> {
        /**************************拍摄原子操作*******************************/

        int getProgress();

        StickerItem getCurrentStickerItem();

        BeautyLevel getCurrentBeautyItem();

        FilterValue getCurrentFilter();
    }

    interface Presenter extends IPresenter<View>, OnSpeedCallback {
        /**************************拍摄原子操作*******************************/

        /**
         * 删除最后一段视频
         */
        void delete();

        /**
         * DraftInfo
         * 设置前置数据
         */
        void setFromDraft();

        //API接口
        int getProgress();

        float getLastRecordVideoSpeed();

        List<String> getSelectedSpeedList();

        void setSelectedSpeedListFromDraft(List<String> list);

        List<String> getSelectedFilterStringList();

        List<FilterValue> getSelectedFilterList();

        void setSelectedFilterListFromDraft(List<FilterValue> list);

        List<String> getSelectedBeautyStringList();

        List<BeautyLevel> getSelectedBeautyList();

        void setSelectedBeautyListFromDraft(List<BeautyLevel> list);

        List<String> getSelectedStickerStringList();

        List<StickerItem> getSelectedStickerList();

        void setSelectedStickerListFromDraft(List<StickerItem> list);

        String getLastVideoPath();

        int getLastProgress();

        int getLastTrueVideoLength();

        /**
         * The follow-record presenter uses this to choose where the followed video starts: at the
         * total recorded time when segments exist, or near the beginning when the list is empty.
         */
        boolean isProgressListEmpty();

        /**
         * The iterator is a raw type, so callers get untyped elements and must cast them.
         */
        Iterator getListIterator();

    }
}
