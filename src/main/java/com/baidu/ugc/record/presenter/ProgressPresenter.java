/*
 * Minimal progress presenter. Progress is read from the view; the lifecycle, draft, deletion,
 * speed and status callbacks do nothing, and every list and iterator getter returns null.
 * isProgressListEmpty reads the view without a null check, so initialize must be called before it.
 */
package com.baidu.ugc.record.presenter;

import androidx.annotation.NonNull;

import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.record.OnRecordingStatusChangeObserver;
import com.baidu.ugc.record.contract.ProgressContract;

import java.util.Iterator;
import java.util.List;

/**
 * 进度条
 *
 */
public class ProgressPresenter implements ProgressContract.Presenter, OnRecordingStatusChangeObserver {
    private ProgressContract.View mView;

    @Override
    public void initialize(@NonNull ProgressContract.View view) {
        mView = view;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void setFromDraft() {

    }

    @Override
    public int getProgress() {
        // Returns 0 before initialize instead of reading a missing view.
        return mView != null ? mView.getProgress() : 0;
    }

    @Override
    public float getLastRecordVideoSpeed() {
        // Always reports normal speed, whatever speed was used for recording.
        return 1f;
    }

    @Override
    public List<String> getSelectedSpeedList() {
        return null;
    }

    @Override
    public void setSelectedSpeedListFromDraft(List<String> list) {

    }


    @Override
    public int getLastTrueVideoLength() {
        return 0;
    }

    @Override
    public boolean isProgressListEmpty() {
        // Treats the list as empty when progress is zero or negative. The follow-record presenter
        // relies on this to choose its initial seek target.
        return mView.getProgress() > 0 ? false : true;
    }

    @Override
    public Iterator getListIterator() {
        return null;
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public String getLastVideoPath() {
        // Returns an empty path rather than null, while the last-progress and true-length getters
        // return 0.
        return "";
    }

    @Override
    public int getLastProgress() {
        return 0;
    }

    /**
     * Status changes are ignored even though this class is registered as a status observer.
     */
    @Override
    public void onStatusChanged(int status, OnRecordingStatusChangeObserver.Condition condition) {

    }

    @Override
    public List<String> getSelectedFilterStringList() {
        return null;
    }

    @Override
    public List<FilterValue> getSelectedFilterList() {
        return null;
    }

    @Override
    public void setSelectedFilterListFromDraft(List<FilterValue> list) {

    }

    @Override
    public List<String> getSelectedBeautyStringList() {
        return null;
    }

    @Override
    public List<BeautyLevel> getSelectedBeautyList() {
        return null;
    }

    @Override
    public void setSelectedBeautyListFromDraft(List<BeautyLevel> list) {

    }

    @Override
    public List<StickerItem> getSelectedStickerList() {
        return null;
    }

    @Override
    public List<String> getSelectedStickerStringList() {
        return null;
    }

    @Override
    public void setSelectedStickerListFromDraft(List<StickerItem> list) {

    }
}
