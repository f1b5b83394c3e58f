/*
 * Holds one record whose twenty-four fields are all Strings, counts, flags and ids included, so
 * any numeric or yes/no reading is left to callers. Each field name has a matching key constant in
 * DynamicColumn, and that constant's value equals the name. Accessors store and return values with
 * no checks or conversion.
 */
package org.zentarix.ebook.entity;

public class BookDetailComment {
	private String atime;
	private String author;
	private String avatar;
	private String avg_point;
	private String bname;
	private String book;
	private String cid;
	/**
	 * comment_cnt and reply_cnt are counts kept as text, so they must be parsed before any
	 * arithmetic because no numeric form is stored.
	 */
	private String comment_cnt;
	private String cover;
	/**
	 * from_ keeps its trailing underscore in getFrom_ and setFrom_, matching the value "from_" of
	 * DynamicColumn.KEY_from_.
	 */
	private String from_;
	/**
	 * hasPraise is a String here, while Dynamic keeps a field of the same name as a boolean, so a
	 * value cannot pass from one to the other without conversion.
	 */
	private String hasPraise;
	private String id;
	private String info;
	private String nickname;
	/**
	 * old_id is stored beside id, and this class keeps no link or check between the two.
	 */
	private String old_id;
	private String point;
	private String praises;
	private String quote;
	/**
	 * ref_start and ref_end are both Strings, and no ordering between them is checked.
	 */
	private String ref_end;
	private String ref_start;
	private String reply_cnt;
	private String type;
	private String uid;
	private String vid;
	public String getAtime() {
		return atime;
	}
	public String getAuthor() {
		return author;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvg_point() {
		return avg_point;
	}
	public String getBname() {
		return bname;
	}
	public String getBook() {
		return book;
	}
	public String getCid() {
		return cid;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public String getCover() {
		return cover;
	}
	public String getFrom_() {
		return from_;
	}
	public String getHasPraise() {
		return hasPraise;
	}
	public String getId() {
		return id;
	}
	public String getInfo() {
		return info;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOld_id() {
		return old_id;
	}
	public String getPoint() {
		return point;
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
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	public String getVid() {
		return vid;
	}
	public void setAtime(String atime) {
		this.atime = atime;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvg_point(String avg_point) {
		this.avg_point = avg_point;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public void setBook(String book) {
		this.book = book;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setFrom_(String from_) {
		this.from_ = from_;
	}
	public void setHasPraise(String hasPraise) {
		this.hasPraise = hasPraise;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOld_id(String old_id) {
		this.old_id = old_id;
	}
	public void setPoint(String point) {
		this.point = point;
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
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
}
