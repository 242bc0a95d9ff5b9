// Stand-in for the IM SDK's key of a chat record: category and contact.
package com.baidu.android.imsdk;

import android.content.Context;

public class ChatObject {
    private final int category;
    private final long contacter;

    public ChatObject(Context context, int category, long contacter, long paid, int type) {
        this.category = category;
        this.contacter = contacter;
    }

    public int getCategory() {
        return category;
    }

    public long getContacter() {
        return contacter;
    }
}
