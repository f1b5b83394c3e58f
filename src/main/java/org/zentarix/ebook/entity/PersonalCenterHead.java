/*
 * Plain holder for the head of the personal zone: a login flag plus account fields and counters,
 * each with a getter and setter and no checks. Nothing here keeps it in step with the cached
 * UserEntity, so values change only through the setters.
 */
package org.zentarix.ebook.entity;

/**
 * The logged-in user's head of the personal zone, copied from the cached UserEntity.
 * The counters are kept as text.
 */
public class PersonalCenterHead {
	/**
	 * A primitive boolean, so a new head reads as not logged in until the flag is set.
	 */
	private boolean loginSucceed;
	private String uid;
	private String username;
	private String nickname;
	private String sex;
	private String avatar;
	private String tel;
	private String email;
	private String password;
	private String notes;
	/**
	 * An unset counter is null, not 0; any sum or comparison needs a parse first.
	 */
	private String followers;
	private String friends;
	/**
	 * newFollowers is stored apart from followers; nothing here derives one from the other.
	 */
	private String newFollowers;

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getFollowers() {
		return followers;
	}

	public String getFriends() {
		return friends;
	}

	/**
	 * The getter is named isLoginSucceed rather than getLoginSucceed, following the boolean getter
	 * convention.
	 */
	public boolean isLoginSucceed() {
		return loginSucceed;
	}

	public String getNewFollowers() {
		return newFollowers;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNotes() {
		return notes;
	}

	public String getPassword() {
		return password;
	}

	public String getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public void setLoginSucceed(boolean loginSucceed) {
		this.loginSucceed = loginSucceed;
	}

	public void setNewFollowers(String newFollowers) {
		this.newFollowers = newFollowers;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
