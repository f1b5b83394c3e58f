package org.zentarix.ebook.entity;

/**
 * Holds one record's strings, such as author, bname, cover and price, plus two booleans, isCart
 * and isFav; toString prints four of the fields.
 */
public class BookdescData {
	private String author;
	private String bname;
	private String cover;
	/**
	 * hasPurchase is a String even though isCart and isFav are booleans, so callers compare its
	 * text rather than test it as a flag.
	 */
	private String hasPurchase;
	private String id;
	private String image;
	private boolean isCart;//是否已经加入书架
	private boolean isFav;
	private String point;
	/**
	 * Kept as text, so it must be converted before any arithmetic because no numeric form is
	 * stored.
	 */
	private String price;//价格
	private String simple_desc;//简介
	private String toc;

	public String getAuthor() {
		return author;
	}
	public String getBname() {
		return bname;
	}
	public String getCover() {
		return cover;
	}
	public String getHasPurchase() {
		return hasPurchase;
	}
	public String getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	/**
	 * The boolean getters use the get prefix with the field name, giving getIsCart and getIsFav.
	 */
	public boolean getIsCart() {
		return isCart;
	}
	public boolean getIsFav() {
		return isFav;
	}
	public String getPoint() {
		return point;
	}
	public String getPrice() {
		return price;
	}
	public String getSimple_desc() {
		return simple_desc;
	}
	public String getToc() {
		return toc;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setHasPurchase(String hasPurchase) {
		this.hasPurchase = hasPurchase;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setIsCart(boolean isCart) {
		this.isCart = isCart;
	}
	public void setIsFav(boolean isFav) {
		this.isFav = isFav;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSimple_desc(String simple_desc) {
		this.simple_desc = simple_desc;
	}
	public void setToc(String toc) {
		this.toc = toc;
	}
	
	@Override
	public String toString() {
		// Prints bname, simple_desc, author and isFav only; id, price and the other fields are not
		// shown.
		return "bname=" + bname + " simple_desc=" + simple_desc + " author=" + author + " isFav=" + isFav;
	}
	
}
