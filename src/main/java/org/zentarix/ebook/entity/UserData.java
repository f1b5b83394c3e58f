/*
 * Holds uid, username and email as Strings, a nested UserInfo and six int counters; the ints read
 * 0 when never set, while the Strings and info read null.
 */
package org.zentarix.ebook.entity;

public class UserData {
	private String uid;
	private UserInfo info;
	private String email;
	private String username;
	private int notes;
	private int followers;
	private int friends;
	private int newFollowers;
	private int messages;
	/**
	 * No range check here: the setter keeps any int it receives.
	 */
	private int relation;

	public String getEmail() {
		return email;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFriends() {
		return friends;
	}

	public UserInfo getInfo() {
		return info;
	}

	public int getMessages() {
		return messages;
	}

	public int getNewFollowers() {
		return newFollowers;
	}

	public int getNotes() {
		return notes;
	}

	public int getRelation() {
		return relation;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public void setMessages(int messages) {
		this.messages = messages;
	}

	public void setNewFollowers(int newFollowers) {
		this.newFollowers = newFollowers;
	}

	public void setNotes(int notes) {
		this.notes = notes;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Lists uid, username, email, notes, followers, friends, newFollowers and info but leaves
		// out messages and relation; null values print as "null" and info appears through its own
		// toString, e.g. "UserData [uid=7, username=a, ..., info=null]" when info is unset.
		return "UserData [uid=" + uid + ", username=" + username + ", email="
				+ email + ", notes=" + notes + ", followers=" + followers
				+ ", friends=" + friends + ", newFollowers=" + newFollowers
				+ ", info=" + info + "]";
	}

}
