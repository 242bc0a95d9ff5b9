package com.baidu.hao123.framework.widget;

import android.content.Intent;
import android.os.Bundle;

/**
 * The host screen's lifecycle as a view sees it: the screen passes each of its callbacks on.
 */
public interface IViewCycle {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
