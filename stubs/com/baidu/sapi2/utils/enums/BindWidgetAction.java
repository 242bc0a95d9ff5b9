// Stand-in for the sign-in SDK's bind-widget action enum (which account item a bind page edits).
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE
}
