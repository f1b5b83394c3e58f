package org.zentarix.ebook.entity;

/**
 * Carries every PersonalNote field plus id, vid, from_ and the public flag. All fields are
 * Strings with no validation: counts such as reply_cnt and praises arrive and leave as text, and
 * any unset field reads null.
 */
public class ReadingNote {
    private String cid;
    private String reply_cnt;
    /**
     * ref_start and ref_end are set independently, and no check ties them to each other or to
     * quote.
     */
    private String ref_end;
    private String praises;
    private String vid;
    private String ref_start;
    private String atime;
    private String from_;
    private String chapter;
    private String info;
    private String id;
    private String quote;
    /** The "public" key ("1" or "0"): "public" is a Java keyword, so the field has another name. */
    private String publicFlag;
    public String getAtime() {
        return atime;
    }
    public String getChapter() {
        return chapter;
    }
    public String getCid() {
        return cid;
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
    public String getPraises() {
        return praises;
    }
    public String getQuote() {
        return quote;
    }
    public String getRef_end() {
        return ref_end;
    }
    public String getRef_start() {
        return ref_start;
    }
    public String getReply_cnt() {
        return reply_cnt;
    }
    public String getVid() {
        return vid;
    }
    public void setAtime(String atime) {
        this.atime = atime;
    }
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
    public void setCid(String cid) {
        this.cid = cid;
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
    public void setPraises(String praises) {
        this.praises = praises;
    }
    public void setQuote(String quote) {
        this.quote = quote;
    }
    public void setRef_end(String ref_end) {
        this.ref_end = ref_end;
    }
    public void setRef_start(String ref_start) {
        this.ref_start = ref_start;
    }
    public void setReply_cnt(String reply_cnt) {
        this.reply_cnt = reply_cnt;
    }
    public void setVid(String vid) {
        this.vid = vid;
    }
    public String getPublic() {
        return publicFlag;
    }
    public void setPublic(String publicFlag) {
        this.publicFlag = publicFlag;
    }
    
    
}
