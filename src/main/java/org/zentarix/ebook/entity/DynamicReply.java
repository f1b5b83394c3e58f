/*
 * Plain mutable holder for eleven String values with one getter and one setter each; nothing is
 * validated, defaulted or derived, so every field reads null until its setter runs, and a setter
 * stores null or any text as given.
 */
package org.zentarix.ebook.entity;

public class DynamicReply {
    private String replyavatar;
    private String replynickname;
    /**
     * Identifiers such as id, uid and touid are Strings, so comparing two of them needs equals
     * rather than ==, and their order is text order, where "10" sorts before "9".
     */
    private String id;
    private String touid;
    private String toavatar;
    private String uid;
    private String atime;
    /**
     * The trailing underscore carries into getFrom_ and setFrom_, so the bean property name is
     * from_ as well.
     */
    private String from_;
    private String info;
    private String tonickname;
    private String comment;
    public String getAtime() {
        return atime;
    }
    public String getComment() {
        return comment;
    }
    public String getFrom_() {
        return from_;
    }
    public String getId() {
        return id;
    }
    public String getInfo() {
        return info;
    }
    public String getReplyavatar() {
        return replyavatar;
    }
    public String getReplynickname() {
        return replynickname;
    }
    public String getToavatar() {
        return toavatar;
    }
    public String getTonickname() {
        return tonickname;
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
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setFrom_(String from_) {
        this.from_ = from_;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public void setReplyavatar(String replyavatar) {
        this.replyavatar = replyavatar;
    }
    public void setReplynickname(String replynickname) {
        this.replynickname = replynickname;
    }
    public void setToavatar(String toavatar) {
        this.toavatar = toavatar;
    }
    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }
    public void setTouid(String touid) {
        this.touid = touid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }


    

}
