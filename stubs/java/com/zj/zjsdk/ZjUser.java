// Stand-in for the host ad SDK class com.zj.zjsdk.ZjUser (not served): the user handed to H5 ads.
package com.zj.zjsdk;

public class ZjUser {
    public String userID;
    public String userName;
    public String userAvatar;
    public String ext;

    public ZjUser(String userID, String userName, String userAvatar) {
        this(userID, userName, userAvatar, null);
    }

    public ZjUser(String userID, String userName, String userAvatar, String ext) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.ext = ext;
    }
}
