package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's personal center routes: the feeds (comment/user-dynamic, other-user-dynamic),
 * the unread message count, follows and fans (user/friends, other-user-friends), user search,
 * follow and unfollow, and a user's notes by book (comment/note-books, book-notes, delete-comment).
 */
class CenterRoutes {

	static void register() {
		StubServer.route("comment/user-dynamic", CenterRoutes::userDynamic);
		StubServer.route("comment/other-user-dynamic", CenterRoutes::otherUserDynamic);
		StubServer.route("user/message-number", CenterRoutes::messageNumber);
		StubServer.route("user/friends", CenterRoutes::friends);
		StubServer.route("user/other-user-friends", CenterRoutes::otherUserFriends);
		StubServer.route("user/search-user", CenterRoutes::searchUser);
		StubServer.route("user/follow", CenterRoutes::follow);
		StubServer.route("user/cancel-follow", CenterRoutes::cancelFollow);
		StubServer.route("comment/note-books", CenterRoutes::noteBooks);
		StubServer.route("comment/book-notes", CenterRoutes::bookNotes);
		StubServer.route("comment/delete-comment", CenterRoutes::deleteComment);
	}

	static Data.User user(String uid) {
		Data.User u = null;
		try {
			u = StubServer.data.users.get(Integer.valueOf(uid));
		} catch (Exception e) {
			// not a number: no such user
		}
		if (u == null) {
			throw new Call.Fail(404, "用户不存在");
		}
		return u;
	}

	/** A private note shows to its writer only. */
	static boolean visible(Data.Comment c, Data.User viewer) {
		return c.isPublic || viewer != null && viewer.uid == c.uid;
	}

	/** One page (10) of the comments as feed rows (DynamicColumn keys), newest first. */
	static Object feed(Call call, List<Data.Comment> all) {
		Collections.reverse(all);
		Data.User viewer = call.user();
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.Comment c = (Data.Comment) o;
			Map<String, Object> m = DetailRoutes.row(c, viewer);
			m.put("hasCollect", viewer != null && viewer.collects.contains(c.book) ? "1" : "0");
			m.put("public", c.isPublic ? "1" : "0");
			rows.add(m);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	/** type 0: what the users the caller follows wrote (login needed); type 1: everyone's. */
	static Object userDynamic(Call call) {
		boolean square = "1".equals(call.param("type"));
		Data.User viewer = square ? call.user() : call.needUser();
		List<Data.Comment> all = new ArrayList<Data.Comment>();
		for (Data.Comment c : StubServer.data.comments) {
			if (visible(c, viewer) && (square || viewer.follows.contains(c.uid))) {
				all.add(c);
			}
		}
		return feed(call, all);
	}

	static Object otherUserDynamic(Call call) {
		Data.User u = user(call.param("uid"));
		List<Data.Comment> all = new ArrayList<Data.Comment>();
		for (Data.Comment c : StubServer.data.comments) {
			if (c.uid == u.uid && visible(c, call.user())) {
				all.add(c);
			}
		}
		return feed(call, all);
	}

	/** datas {messages}: the messages sent to the caller that he has not read yet. */
	static Object messageNumber(Call call) {
		Data.User u = call.needUser();
		int n = 0;
		for (Data.Message m : StubServer.data.messages) {
			if (m.to == u.uid && !m.read) {
				n++;
			}
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("messages", n);
		return Call.ok(datas);
	}

	static Object friends(Call call) {
		Data.User u = call.needUser();
		return follows(call, u, u);
	}

	static Object otherUserFriends(Call call) {
		return follows(call, user(call.param("uid")), call.user());
	}

	/**
	 * type 0: whom u follows, newest first, rows {uid (followed), follower (u), has_follow,
	 * friend_info}; type 1: his fans, rows {uid (u), follower, has_follow, follower_info}.
	 * has_follow is "1" when the viewer follows that user.
	 */
	static Object follows(Call call, Data.User u, Data.User viewer) {
		boolean fans = "1".equals(call.param("type"));
		List<Data.User> all = new ArrayList<Data.User>();
		if (fans) {
			for (Data.User o : StubServer.data.users.values()) {
				if (o.follows.contains(u.uid)) {
					all.add(o);
				}
			}
		} else {
			for (int id : u.follows) {
				all.add(StubServer.data.users.get(id));
			}
			Collections.reverse(all);
		}
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.User other = (Data.User) o;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("uid", String.valueOf(fans ? u.uid : other.uid));
			m.put("follower", String.valueOf(fans ? other.uid : u.uid));
			m.put("has_follow", viewer != null && viewer.follows.contains(other.uid) ? "1" : "0");
			m.put(fans ? "follower_info" : "friend_info", UserRoutes.info(other, false));
			rows.add(m);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	/** Users other than the caller whose nickname holds the keyword, 10 a page. */
	static Object searchUser(Call call) {
		Data.User viewer = call.needUser();
		String keyword = call.need("keyword", "搜索关键字不能为空！");
		List<Data.User> all = new ArrayList<Data.User>();
		for (Data.User o : StubServer.data.users.values()) {
			if (o != viewer && o.nickname.contains(keyword)) {
				all.add(o);
			}
		}
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.User other = (Data.User) o;
			Map<String, Object> m = UserRoutes.info(other, false);
			m.put("has_follow", viewer.follows.contains(other.uid) ? "1" : "0");
			rows.add(m);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	/** datas {hasFollow}: true when the followed user follows the caller too. */
	static Object follow(Call call) {
		Data.User u = call.needUser();
		Data.User other = user(call.param("uid"));
		if (other == u) {
			throw new Call.Fail(400, "不能关注自己");
		}
		if (!u.follows.add(other.uid)) {
			throw new Call.Fail(400, "您已经关注过TA了");
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("hasFollow", other.follows.contains(u.uid));
		return Call.envelope(200, "关注成功", datas);
	}

	static Object cancelFollow(Call call) {
		Data.User u = call.needUser();
		if (!u.follows.remove(user(call.param("uid")).uid)) {
			throw new Call.Fail(400, "您还没有关注TA");
		}
		return Call.envelope(200, "已取消关注", null);
	}

	/** The books the user has notes on, the latest noted first: {id, bname, author, cover, count}. */
	static Object noteBooks(Call call) {
		Data.User u = user(call.param("uid"));
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		List<Data.Comment> notes = notes(call, u, null);
		Collections.reverse(notes);
		for (Data.Comment c : notes) {
			counts.put(c.book, counts.containsKey(c.book) ? counts.get(c.book) + 1 : 1);
		}
		Map<String, Object> page = call.page(new ArrayList<Integer>(counts.keySet()), 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object id : (List<?>) page.get("data")) {
			Data.Book b = StubServer.data.books.get(id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(b.id));
			m.put("bname", b.bname);
			m.put("author", b.author);
			m.put("cover", b.cover);
			m.put("count", String.valueOf(counts.get(id)));
			rows.add(m);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	/** The user's notes the caller may see, on one book or (book null) on all, oldest first. */
	static List<Data.Comment> notes(Call call, Data.User u, Data.Book book) {
		List<Data.Comment> out = new ArrayList<Data.Comment>();
		for (Data.Comment c : StubServer.data.comments) {
			if (c.uid == u.uid && "Note".equals(c.type) && visible(c, call.user())
					&& (book == null || c.book == book.id)) {
				out.add(c);
			}
		}
		return out;
	}

	/** The user's notes on book vid, newest first, 10 a page (ReadingNote). */
	static Object bookNotes(Call call) {
		Data.User u = user(call.param("uid"));
		List<Data.Comment> all = notes(call, u, DetailRoutes.book(call.need("vid", "缺少书籍")));
		Collections.reverse(all);
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.Comment c = (Data.Comment) o;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(c.id));
			m.put("vid", String.valueOf(c.book));
			m.put("cid", c.cid);
			m.put("ref_start", c.ref_start);
			m.put("ref_end", c.ref_end);
			m.put("quote", c.quote);
			m.put("info", c.info);
			m.put("atime", DetailRoutes.time(c.atime));
			m.put("from_", c.from_);
			m.put("praises", String.valueOf(c.praises.size()));
			m.put("reply_cnt", String.valueOf(DetailRoutes.replyCount(c.id)));
			m.put("public", c.isPublic ? "1" : "0");
			rows.add(m);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	/** Deletes the caller's own review or note with its replies. */
	static Object deleteComment(Call call) {
		Data.User u = call.needUser();
		Data.Comment c = DetailRoutes.comment(call.need("comment", "缺少评论"));
		if (c.uid != u.uid) {
			throw new Call.Fail(403, "只能删除自己的内容");
		}
		StubServer.data.comments.remove(c);
		for (int i = StubServer.data.replies.size() - 1; i >= 0; i--) {
			if (StubServer.data.replies.get(i).root == c.id) {
				StubServer.data.replies.remove(i);
			}
		}
		return Call.envelope(200, "删除成功", null);
	}
}
