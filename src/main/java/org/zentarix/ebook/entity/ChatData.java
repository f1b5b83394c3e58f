/*
 * Holds one message between fromuid and touid, with its text, send time and read and delete
 * states, all as Strings. equals matches messages by id, and compareTo orders them by atime read
 * as a number.
 */
package org.zentarix.ebook.entity;

public class ChatData implements Comparable{
    private String id;
    private String fromuid; // 发件人ID
    private String touid; // 收件人ID
    private String delSender; // 发件人删除状态
    private String delReceiver; // 收件人删除状态
    private String info;
    private String atime; // 发送时间
    private String read; // 是否已读
    /**
     * A boxed Boolean that starts as false; setShowTime accepts null, and getShowTime then returns
     * null.
     */
    private Boolean showTime = false;
    /**
     * Starts at 1 until setSendState changes it.
     */
    private int sendState = 1;// 发送状态

    public String getAtime() {
        return atime;
    }

    public String getDelReceiver() {
        return delReceiver;
    }

    public String getDelSender() {
        return delSender;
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

    public String getRead() {
        return read;
    }

    public int getSendState() {
        return sendState;
    }

    public Boolean getShowTime() {
        return showTime;
    }

    public String getTouid() {
        return touid;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public void setDelReceiver(String delReceiver) {
        this.delReceiver = delReceiver;
    }

    public void setDelSender(String delSender) {
        this.delSender = delSender;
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

    public void setRead(String read) {
        this.read = read;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setShowTime(Boolean showTime) {
        this.showTime = showTime;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    /*
     * 按id判断是否为同一条消息。
     */
    @Override
    public boolean equals(Object another) {
        // Two messages are equal when their ids match. A message with no id equals only itself.
        if (this == another) {
            return true;
        }
        // Ends here for any argument that is not a ChatData (null included, since instanceof is
        // false for null) and for any call on a message whose id is null.
        if (!(another instanceof ChatData) || this.getId() == null) {
            return false;
        }
        return this.getId().equals(((ChatData) another).getId());
    }

    @Override
    public int hashCode() {
        // Every instance returns 1001, which keeps hashCode consistent with the id-based equals
        // whatever the id.
        return 1001;
    }

    /*
     * 按发送时间排序。
     */
    @Override
    public int compareTo(Object another) {
        // Strips every '-', space and ':' from both atime values and compares the digits as longs,
        // so "10-20 30:40" becomes 10203040. A null atime, any other leftover character or a
        // non-ChatData argument throws.
        return Long.compare(Long.parseLong(this.atime.replace("-", "").replace(" ", "").replace(":", "")),
                Long.parseLong(((ChatData) another).getAtime().replace("-", "").replace(" ", "").replace(":", "")));
    }

}
