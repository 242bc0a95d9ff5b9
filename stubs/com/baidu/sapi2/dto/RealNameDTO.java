// Stand-in for the sign-in SDK's real-name verification request.
package com.baidu.sapi2.dto;

public class RealNameDTO {
    public String bduss;
    public String scene;
    public boolean needCbKey;
}
