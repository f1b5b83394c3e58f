package org.zentarix.ebook.entity;

/**
 * 圈子data.subjects下面具体数据
 * 
 */
public class Dynamic {
	/**
	 * Holds one posted entry with its author, book and poster details, its text and two boolean
	 * flags, hasCollect and hasPraise. Every other field is a String, stored and returned
	 * unchanged.
	 */
	private String atime;// 发表时间
	private String author;// 书籍作者
	private String avatar;// 作者照片地址
	private String bname;// 书籍名字
	/**
	 * Named comments here, while BookDetailComment and DynamicColumn use comment_cnt and
	 * reply_cnt, so code copying between them must map the name by hand.
	 */
	private String comments;
	private String from_;
	/**
	 * Both booleans default to false until set, and their getters use the is prefix, giving
	 * isHasCollect and isHasPraise.
	 */
	private boolean hasCollect;// (APP字段 本人操作)
	/**
	 * Kept as a boolean, while BookDetailComment keeps hasPraise as a String, so moving the value
	 * between the two needs a conversion.
	 */
	private boolean hasPraise;// 是否已点赞
	private String id;
	private String image;// 书籍图片
	private String info;// 主要内容
	private String nickname;// 发帖人名字
	private String point;
	private String praises;
	/**
	 * quote_info has no matching constant in DynamicColumn, which has KEY_quote instead; image
	 * likewise has no constant there.
	 */
	private String quote_info;// 引用的内容
	private String uid;// 用户id
	private String vid;

	public Dynamic() {

	}

	public String getAtime() {
		return atime;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBname() {
		return bname;
	}

	public String getComments() {
		return comments;
	}

	public String getFrom_() {
		return from_;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getInfo() {
		return info;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPoint() {
		return point;
	}

	public String getPraises() {
		return praises;
	}

	public String getQuote_info() {
		return quote_info;
	}

	public String getUid() {
		return uid;
	}

	public String getVid() {
		return vid;
	}

	public boolean isHasCollect() {
		return hasCollect;
	}

	public boolean isHasPraise() {
		return hasPraise;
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

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setFrom_(String from_) {
		this.from_ = from_;
	}

	public void setHasCollect(boolean hasCollect) {
		this.hasCollect = hasCollect;
	}

	public void setHasPraise(boolean hasPraise) {
		this.hasPraise = hasPraise;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public void setQuote_info(String quote_info) {
		this.quote_info = quote_info;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
