// Stand-in for the Ala live SDK's text input of the live room (com.baidu.live.ui.input.IAlaLiveInputEditView):
// the input hands the entered text to its confirm callback.
package com.baidu.live.ui.input;

public interface IAlaLiveInputEditView {

    interface IAlaLiveInputEditConfirmCallBack {
        void onSendText(String text);
    }
}
