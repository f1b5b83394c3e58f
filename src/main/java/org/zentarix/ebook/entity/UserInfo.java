package org.zentarix.ebook.entity;

/**
 * Profile part of UserData. sex holds "男" or "女"; password is set by the client after a
 * password login and never comes from the server.
 */
public class UserInfo {
	private String uid;
	private String nickname;
	private String avatar;
	private String sex;
	private String tel;
	private String password;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
}
