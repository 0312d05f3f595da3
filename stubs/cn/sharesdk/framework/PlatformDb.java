// Stand-in for ShareSDK's store of the signed-in user of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private volatile String userId;
    private volatile String userName;

    synchronized void set(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** No picture is served for a platform user. */
    public String getUserIcon() {
        return "";
    }
}
