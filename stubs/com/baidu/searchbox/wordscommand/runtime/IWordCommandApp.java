// Stand-in for the word-command SDK's host contract (com.baidu.searchbox.wordscommand.runtime): what the host app does for
// a command: open its scheme, show its dialog, and a few host facts.
package com.baidu.searchbox.wordscommand.runtime;

import android.content.Context;

import com.baidu.searchbox.wordscommand.data.CommandContent;
import com.baidu.searchbox.wordscommand.listener.PictureCommandInvokeCallBack;

public interface IWordCommandApp {
    boolean schemeInvoke(String scheme);

    boolean canPreloadSwanApp(String content);

    void getPictureCommandContent(String content, PictureCommandInvokeCallBack callBack);

    void handlePreloadSwanApp();

    boolean isNewInstall();

    void doOnShowParseCommandDialogWithPopupExclusion(Context context, CommandContent content);
}
