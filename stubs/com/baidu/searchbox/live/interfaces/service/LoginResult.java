// Stand-in for the live SDK annotation LoginResult: the outcome a login reports.
package com.baidu.searchbox.live.interfaces.service;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LoginResult.SUCCESS, LoginResult.CANCEL, LoginResult.FAILED})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginResult {
    int SUCCESS = 0;
    int CANCEL = -1;
    int FAILED = -2;
}
