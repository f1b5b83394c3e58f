/*
 * Holds nine String fields and adds getPart, the only method that reads values rather than just
 * storing them; getPart parses cid and ref_start, so both must hold decimal integers before it is
 * called.
 */
package org.zentarix.ebook.entity;

public class PersonalNote {

    private String chapter;
    private String cid;
    private String atime;
    private String reply_cnt;
    private String ref_end;
    private String praises;
    private String ref_start;
    private String info;
    private String quote;
    
    public String getAtime() {
        return atime;
    }
    public String getChapter() {
        return chapter;
    }
    public String getCid() {
        return cid;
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
    /**
     * Where the reader jumps to for this note: the start of its quote as a reader position (cid in
     * bits 16 and up, ref_start below).
     */
    public String getPart() {
        // Shifts the parsed cid left 16 bits and adds ref_start: cid "3" and ref_start "10" give
        // 196608 + 10, returned as "196618". A null or non-numeric cid or ref_start makes
        // Long.parseLong throw NumberFormatException, and ref_start stays within the low 16 bits
        // only while it is below 65536.
        return String.valueOf((Long.parseLong(cid) << 16) + Long.parseLong(ref_start));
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


    
}
