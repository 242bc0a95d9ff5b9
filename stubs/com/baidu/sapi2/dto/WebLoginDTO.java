// Stand-in for the sign-in SDK's web login page request.
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class WebLoginDTO extends SapiWebDTO {
    public String loginType;
    public List<String> extraParams = new ArrayList<>();
}
