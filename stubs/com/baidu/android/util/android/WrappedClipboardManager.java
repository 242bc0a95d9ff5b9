// Stand-in for the platform SDK's WrappedClipboardManager: plain-text access to the system clipboard.
package com.baidu.android.util.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class WrappedClipboardManager {
    private final Context mContext;
    private final ClipboardManager mClipboard;

    private WrappedClipboardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static WrappedClipboardManager newInstance(Context context) {
        return new WrappedClipboardManager(context);
    }

    public CharSequence getText() {
        ClipData clip = mClipboard == null ? null : mClipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(mContext);
    }

    public void setText(CharSequence text) {
        if (mClipboard != null) {
            mClipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
