// Stand-in for the AR engine's state callback (com.baidu.ar): setup, pause, resume, case changes
// and errors of the AR drawing.
package com.baidu.ar;

import com.baidu.ar.bean.ARResource;

import java.util.HashMap;

public interface DuMixCallback {
    void onStateError(int code, String error);

    void onSetup(boolean flag);

    void onResume(boolean flag);

    void onPause(boolean flag);

    void onCaseChange(boolean flag);

    void onRelease(boolean flag);

    void onReset(boolean flag);

    void onStateChange(int stateType, Object state);

    void onCaseCreated(ARResource resource);

    void onLuaMessage(HashMap<String, Object> event);
}
