/*
 * Pairs four String values with a nested FansInfo under follower_info; the holder only stores what
 * its setters receive, and getFollower_info hands back the stored reference itself, so changes
 * made through it show up in this Fans.
 */
package org.zentarix.ebook.entity;

public class Fans {

    private String uid;
    private String follower;
    /**
     * Held as a String, so callers test it by comparing its text; it is null until setHas_follow
     * runs.
     */
    private String has_follow;
    private String atime;
    private FansInfo follower_info;
    
    public String getAtime() {
        return atime;
    }
    public String getFollower() {
        return follower;
    }
    public FansInfo getFollower_info() {
        return follower_info;
    }
    public String getHas_follow() {
        return has_follow;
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
    public void setFollower_info(FansInfo follower_info) {
        this.follower_info = follower_info;
    }
    public void setHas_follow(String has_follow) {
        this.has_follow = has_follow;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    

}
