// Stand-in for the capture SDK's permission texts (com.baidu.ugc.feature.authority.AuthorityPrivilegeEntity): what
// the capture screen's permission card says about the camera and microphone.
package com.baidu.ugc.feature.authority;

public class AuthorityPrivilegeEntity {
    public String opentShotStr = "开启以下权限，即可拍摄";
    public String openCameraApplyStr = "开启相机";
    public String openCameraDoneStr = "相机已开启";
    public String openMicrophoneApplyStr = "开启麦克风";
    public String openMicrophoneDoneStr = "麦克风已开启";
}
