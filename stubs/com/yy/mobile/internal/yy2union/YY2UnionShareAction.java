// Stand-in for the YY live SDK's YY2UnionShareAction (com.yy.mobile.internal.yy2union): the host's
// share dialog for the YY side.
package com.yy.mobile.internal.yy2union;

import android.content.Context;
import java.util.Map;

public interface YY2UnionShareAction {
    void showShareDialog(Context context, String url, String title, String content, String iconUrl, ShareResultCallback callback, Map<String, String> extInfo);
}
