// Stand-in for the TRTC meeting component's UserModel (com.tencent.liteav.meeting): the signed-in call user.
package com.tencent.liteav.meeting.user;

public class UserModel {
    public String userId;
    public String userName;
    public String userSig;
    public String userAvatar;
}
