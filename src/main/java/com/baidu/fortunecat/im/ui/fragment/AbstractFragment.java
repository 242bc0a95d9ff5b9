/*
 * Base class for the IM fragments; it adds only a log tag constant.
 */
package com.baidu.fortunecat.im.ui.fragment;

import androidx.fragment.app.Fragment;

public abstract class AbstractFragment extends Fragment {

    public static final String TAG = "AbstractFragment";

}
