/*
 * Plain holder of fifteen String values, each with one getter and one setter; nothing is validated
 * or derived, so every field is null until set and then holds exactly the text given.
 */
package org.zentarix.ebook.entity;

public class ReplyMeData {
    private String nickname;
    private String atime;
    private String resource;
    private String touid;
    private String uid;
    private String avatar;
    private String content;
    /**
     * id, root and replyto are independent Strings; no code here checks that they point at each
     * other, so any link among them depends on whoever fills the object.
     */
    private String id;
    private String root;
    /**
     * type and to_type are free text with no enum or allowed set here, so callers branching on
     * them must compare with equals and handle unexpected or null values.
     */
    private String type;
    /**
     * Held as text even when it carries a number; parse it before arithmetic, since
     * Integer.parseInt throws NumberFormatException on null or non-digits.
     */
    private String point;
    private String to_content;
    /**
     * The trailing underscore carries into getFrom_ and setFrom_, so the bean property name is
     * from_.
     */
    private String from_;
    private String to_type;
    private String replyto;
    public String getAtime() {
        return atime;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getContent() {
        return content;
    }
    public String getFrom_() {
        return from_;
    }
    public String getId() {
        return id;
    }
    public String getNickname() {
        return nickname;
    }
    public String getPoint() {
        return point;
    }
    public String getReplyto() {
        return replyto;
    }
    public String getResource() {
        return resource;
    }
    public String getRoot() {
        return root;
    }
    public String getTo_content() {
        return to_content;
    }
    public String getTo_type() {
        return to_type;
    }
    public String getTouid() {
        return touid;
    }
    public String getType() {
        return type;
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
    public void setContent(String content) {
        this.content = content;
    }
    public void setFrom_(String from_) {
        this.from_ = from_;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setPoint(String point) {
        this.point = point;
    }
    public void setReplyto(String replyto) {
        this.replyto = replyto;
    }
    public void setResource(String resource) {
        this.resource = resource;
    }
    public void setRoot(String root) {
        this.root = root;
    }
    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }
    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }
    public void setTouid(String touid) {
        this.touid = touid;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
