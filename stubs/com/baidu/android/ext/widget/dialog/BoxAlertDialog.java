// Stand-in for the ext-widget BoxAlertDialog: the platform's AlertDialog and its Builder.
package com.baidu.android.ext.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class BoxAlertDialog extends AlertDialog {
    protected BoxAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
