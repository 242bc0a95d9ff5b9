/*
 * Implements the recording screen's presenter contract. initialize creates a RecordManager and
 * keeps it in a field. Every other callback has an empty body or returns a fixed value: false, 0
 * or null.
 */
package com.baidu.ugc.record.presenter;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.baidu.ugc.record.NextPageInfo;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.record.contract.RecordContract;

public class RecordPresenter implements RecordContract.Presenter{

    /**
     * Null until initialize runs. It is replaced with a new instance on each later initialize
     * call.
     */
    private RecordManager recordManager;


    /**
     * The view argument is not stored, so nothing here calls back into the view.
     */
    @Override
    public void initialize(@NonNull RecordContract.View view) {
        recordManager = new RecordManager();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onPreviewSizeChanged(int realSizeW, int realSizeH) {

    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void delete() {

    }

    @Override
    public void updateStatusAndNotify() {

    }

    @Override
    public void clickReplication() {

    }

    @Override
    public void cancelReplication(boolean b) {

    }

    @Override
    public void countingDown() {

    }

    @Override
    public void confirm() {

    }

    @Override
    public void startRecord(boolean hasSpeed) {

    }

    @Override
    public void onRecordDone() {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void startCountingDownRecord() {

    }

    /**
     * Always 0, whatever has been recorded.
     */
    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isInStepVideo() {
        return false;
    }

    /**
     * Returns null, so callers must handle a null NextPageInfo.
     */
    @Override
    public NextPageInfo getJumpInfo() {
        return null;
    }

    /**
     * Returns null, so callers must handle a null id.
     */
    @Override
    public String getUUID() {
        return null;
    }
}
