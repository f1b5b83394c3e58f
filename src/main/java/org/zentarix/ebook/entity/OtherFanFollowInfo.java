package org.zentarix.ebook.entity;

/**
 * The user behind an OtherFanDataInfo or OtherFriendDataInfo entry.
 */
public class OtherFanFollowInfo {
	private String uid;
	private String nickname;
	private String avatar;
	private String sex;

	public String getAvatar() {
		return avatar;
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
