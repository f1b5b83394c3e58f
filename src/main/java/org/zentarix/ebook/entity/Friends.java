/*
 * Same layout as Fans without has_follow, with the nested FansInfo held under friend_info; every
 * value is stored as given and returned unchanged.
 */
package org.zentarix.ebook.entity;

public class Friends {

    private String uid;
    private String follower;
    private String atime;
    /**
     * Typed as FansInfo, the class Fans uses for follower_info, so one nested shape serves both
     * holders.
     */
    private FansInfo friend_info;
    public String getAtime() {
        return atime;
    }
    public String getFollower() {
        return follower;
    }
    public FansInfo getFriend_info() {
        return friend_info;
    }
    public String getUid() {
        return uid;
    }
    public void setAtime(String atime) {
        this.atime = atime;
    }
    public void setFollower(String follower) {
        this.follower = follower;
    }
    public void setFriend_info(FansInfo friend_info) {
        this.friend_info = friend_info;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    
}
