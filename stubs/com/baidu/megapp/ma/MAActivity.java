// Stand-in for the plug-in host's MAActivity: the Activity base of plug-in screens (no plug-in host
// here: a plain Activity).
package com.baidu.megapp.ma;

public class MAActivity extends android.app.Activity {
}
