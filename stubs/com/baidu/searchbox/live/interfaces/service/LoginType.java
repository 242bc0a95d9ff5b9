// Stand-in for the live SDK annotation LoginType: which kind of sign-in isLogin asks about.
package com.baidu.searchbox.live.interfaces.service;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LoginType.NORMAL, LoginType.ANY})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    int NORMAL = 0;
    int ANY = 1;
}
