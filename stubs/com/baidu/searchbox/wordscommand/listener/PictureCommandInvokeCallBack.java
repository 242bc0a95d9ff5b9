// Stand-in for the word-command SDK's picture command callback (com.baidu.searchbox.wordscommand.listener); the code calls
// no member of it.
package com.baidu.searchbox.wordscommand.listener;

public interface PictureCommandInvokeCallBack {
}
