// Stand-in for the sign-in SDK's bind page request.
package com.baidu.sapi2.dto;

import com.baidu.sapi2.utils.enums.BindWidgetAction;

public class WebBindWidgetDTO extends SapiWebDTO {
    public BindWidgetAction bindWidgetAction;
    public String bduss;
    public boolean handleLogin;
}
