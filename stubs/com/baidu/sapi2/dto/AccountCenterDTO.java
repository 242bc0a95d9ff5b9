// Stand-in for the sign-in SDK's account centre page request.
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountCenterDTO extends SapiWebDTO {
    public static final String HIDE_PERSONAL_DATA = "hide_personal_data";

    public String bduss;
    public List<String> paramsList = new ArrayList<>();
}
