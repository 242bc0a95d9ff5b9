// Stand-in for the Ala live SDK's toast, implemented by the host (com.baidu.live.adp.widget.ICustomToast).
package com.baidu.live.adp.widget;

import android.content.Context;

public interface ICustomToast {
    void showToast(Context context, CharSequence text);
}
