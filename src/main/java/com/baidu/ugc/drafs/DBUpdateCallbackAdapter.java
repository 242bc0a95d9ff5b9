/*
 * Implements each DraftManager.DBUpdateCallback method with an empty body, so a subclass overrides
 * only the database results it needs and silently ignores the others.
 */
package com.baidu.ugc.drafs;

import com.baidu.ugc.drafs.model.VideoDraftBean;

import java.util.ArrayList;

public class DBUpdateCallbackAdapter implements  DraftManager.DBUpdateCallback {
    @Override
    public void onAddResult() {

    }

    @Override
    public void onDeleteResult() {

    }

    @Override
    public void onDeleteResult(VideoDraftBean bean) {

    }

    @Override
    public void onQueryResult(String bean) {

    }

    @Override
    public void onQueryResult(ArrayList<VideoDraftBean> draftList) {

    }

    @Override
    public void onUpdateResult() {

    }
}
