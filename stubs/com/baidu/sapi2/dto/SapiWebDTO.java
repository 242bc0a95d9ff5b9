// Stand-in for the sign-in SDK's common page request: the page's enter and exit animations.
package com.baidu.sapi2.dto;

public class SapiWebDTO {
    public int openEnterAnimId;
    public int openExitAnimId;
    public int closeEnterAnimId;
    public int closeExitAnimId;
}
