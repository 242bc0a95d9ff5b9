// Stand-in for the sign-in SDK's web register page request.
package com.baidu.sapi2.dto;

public class WebRegDTO extends SapiWebDTO {
}
