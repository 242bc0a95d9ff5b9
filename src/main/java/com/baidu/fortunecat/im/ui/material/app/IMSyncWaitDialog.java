package com.baidu.fortunecat.im.ui.material.app;

import android.app.ProgressDialog;
import android.content.Context;

/** "Loading messages…": the wait dialog shown while the chat syncs its history. */
public class IMSyncWaitDialog extends ProgressDialog {
    public IMSyncWaitDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
