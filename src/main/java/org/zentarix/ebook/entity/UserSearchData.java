/*
 * Plain holder for one user found by a search: uid, nickname, avatar, sex and the follow flag,
 * each kept as the string it was set to.
 */
package org.zentarix.ebook.entity;

/**
 * One result of user/search-user; has_follow is "1" when already followed.
 */
public class UserSearchData {
	private String uid;
	private String nickname;
	private String avatar;
	private String sex;
	/**
	 * This is a string, not a boolean, so test it with "1".equals(...) so that a null flag does
	 * not throw.
	 */
	private String has_follow;

	public String getAvatar() {
		return avatar;
	}

	public String getHas_follow() {
		return has_follow;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getUid() {
		return uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHas_follow(String has_follow) {
		this.has_follow = has_follow;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
