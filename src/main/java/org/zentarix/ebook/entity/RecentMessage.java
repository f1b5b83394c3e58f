/*
 * Plain holder of eleven String values with a getter and a setter for each and no other logic;
 * SystimeData keeps one of these under sys_msg, so the same shape serves there too.
 */
package org.zentarix.ebook.entity;

public class RecentMessage {
    private String nickname;
    private String atime;
    /**
     * A count kept as text: arithmetic or comparison needs Integer.parseInt first, which throws
     * NumberFormatException on null or non-digits, and compared as Strings "10" comes before "9".
     */
    private String newcount;
    private String touid;
    private String sex;
    private String info;
    private String id;
    private String avatar;
    private String uid;
    /**
     * fromuid, touid and uid are separate fields, and nothing here links them or checks them
     * against each other.
     */
    private String fromuid;
    /**
     * Also a String rather than a boolean, so callers test it by its text.
     */
    private String friend;
    public String getAtime() {
        return atime;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getFriend() {
        return friend;
    }
    public String getFromuid() {
        return fromuid;
    }
    public String getId() {
        return id;
    }
    public String getInfo() {
        return info;
    }
    public String getNewcount() {
        return newcount;
    }
    public String getNickname() {
        return nickname;
    }
    public String getSex() {
        return sex;
    }
    public String getTouid() {
        return touid;
    }
    public String getUid() {
        return uid;
    }
    public void setAtime(String atime) {
        this.atime = atime;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setFriend(String friend) {
        this.friend = friend;
    }
    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public void setNewcount(String newcount) {
        this.newcount = newcount;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setTouid(String touid) {
        this.touid = touid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
