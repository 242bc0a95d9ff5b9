// Stand-in for the live SDK's IntentConfig (not served by any registry): the Intent of a page that
// a live room asks to open.
package com.baidu.live.msgext.router;

import android.content.Context;
import android.content.Intent;

public class IntentConfig {
    private final Context context;
    private final Intent intent = new Intent();

    public IntentConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }
}
