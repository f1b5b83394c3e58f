package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's message routes: private messages between users (user/recent-contacts,
 * user/get-session, user/add-session) and the replies others wrote to the caller's reviews,
 * notes and replies (comment/replies-to-me).
 */
class MessageRoutes {

	static void register() {
		StubServer.route("user/recent-contacts", MessageRoutes::recentContacts);
		StubServer.route("user/get-session", MessageRoutes::getSession);
		StubServer.route("user/add-session", MessageRoutes::addSession);
		StubServer.route("comment/replies-to-me", MessageRoutes::repliesToMe);
	}

	/** Every message the user sent or received, oldest first (by time, then as sent). */
	static List<Data.Message> messagesOf(Data.User u) {
		List<Data.Message> out = new ArrayList<Data.Message>();
		for (Data.Message m : StubServer.data.messages) {
			if (m.from == u.uid || m.to == u.uid) {
				out.add(m);
			}
		}
		Collections.sort(out, new Comparator<Data.Message>() {
			@Override
			public int compare(Data.Message a, Data.Message b) {
				return a.atime != b.atime ? Long.compare(a.atime, b.atime) : Integer.compare(a.id, b.id);
			}
		});
		return out;
	}

	/**
	 * One row (RecentMessage) per contact: the last message with him, his profile and how many of his
	 * messages the user has not opened yet (newcount); the latest conversation first, 10 a page.
	 */
	static Object recentContacts(Call call) {
		Data.User me = call.needUser();
		Map<Integer, Data.Message> last = new LinkedHashMap<Integer, Data.Message>();
		Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
		for (Data.Message m : messagesOf(me)) {
			int other = m.from == me.uid ? m.to : m.from;
			last.remove(other);
			last.put(other, m);
			int n = unread.containsKey(other) ? unread.get(other) : 0;
			unread.put(other, m.to == me.uid && !m.read ? n + 1 : n);
		}
		List<Integer> contacts = new ArrayList<Integer>(last.keySet());
		Collections.reverse(contacts);
		Map<String, Object> page = call.page(contacts, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object uid : (List<?>) page.get("data")) {
			Data.User u = StubServer.data.users.get(uid);
			Data.Message m = last.get(uid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", String.valueOf(m.id));
			row.put("uid", String.valueOf(u.uid));
			row.put("fromuid", String.valueOf(m.from));
			row.put("touid", String.valueOf(m.to));
			row.put("nickname", u.nickname);
			row.put("avatar", u.avatar);
			row.put("sex", u.sex);
			row.put("info", m.info);
			row.put("atime", DetailRoutes.time(m.atime));
			row.put("newcount", String.valueOf(unread.get(uid)));
			rows.add(row);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	static Data.User other(Call call) {
		Data.User u = StubServer.data.users.get(call.intParam("touid", -1));
		if (u == null) {
			throw new Call.Fail(404, "用户不存在");
		}
		return u;
	}

	/**
	 * The conversation with touid as ChatData rows, 20 a page, page 1 the latest; the messages he
	 * sent that are handed out are marked read.
	 */
	static Object getSession(Call call) {
		Data.User me = call.needUser();
		Data.User other = other(call);
		List<Data.Message> all = new ArrayList<Data.Message>();
		for (Data.Message m : messagesOf(me)) {
			if (m.from == other.uid || m.to == other.uid) {
				all.add(m);
			}
		}
		Collections.reverse(all);
		Map<String, Object> page = call.page(all, 20);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.Message m = (Data.Message) o;
			if (m.to == me.uid) {
				m.read = true;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", String.valueOf(m.id));
			row.put("fromuid", String.valueOf(m.from));
			row.put("touid", String.valueOf(m.to));
			row.put("info", m.info);
			row.put("atime", DetailRoutes.time(m.atime));
			row.put("read", m.read ? "1" : "0");
			rows.add(row);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	static Object addSession(Call call) {
		Data.User me = call.needUser();
		Data.User other = other(call);
		Data.Message m = new Data.Message();
		m.id = StubServer.data.nextId();
		m.from = me.uid;
		m.to = other.uid;
		m.info = call.need("info", "回复不能为空");
		m.atime = Data.now();
		StubServer.data.messages.add(m);
		return Call.envelope(200, "发送成功", null);
	}

	/**
	 * Replies by others to the user (ReplyMeData), newest first, 10 a page: a reply with touid 0
	 * answers the review or note itself (to_type Book / Note, to_content its text), any other the
	 * reply replyto of touid (to_content that reply's text, no to_type).
	 */
	static Object repliesToMe(Call call) {
		Data.User me = call.needUser();
		List<Data.Reply> all = new ArrayList<Data.Reply>();
		for (Data.Reply r : StubServer.data.replies) {
			Data.Comment c = comment(r.root);
			if (r.uid != me.uid && c != null && (r.touid != 0 ? r.touid : c.uid) == me.uid) {
				all.add(r);
			}
		}
		Collections.reverse(all);
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("data")) {
			Data.Reply r = (Data.Reply) o;
			Data.Comment c = comment(r.root);
			Data.User from = StubServer.data.users.get(r.uid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", String.valueOf(r.id));
			row.put("uid", String.valueOf(r.uid));
			row.put("nickname", from.nickname);
			row.put("avatar", from.avatar);
			row.put("touid", String.valueOf(r.touid));
			row.put("root", String.valueOf(r.root));
			row.put("replyto", String.valueOf(r.replyto));
			row.put("content", r.content);
			row.put("from_", r.from_);
			row.put("atime", DetailRoutes.time(r.atime));
			row.put("type", c.type);
			row.put("point", String.valueOf(c.point));
			if (r.touid == 0) {
				row.put("to_type", c.type);
				row.put("to_content", c.info);
			} else {
				Data.Reply to = reply(r.replyto);
				row.put("to_content", to != null ? to.content : "");
			}
			rows.add(row);
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	static Data.Comment comment(int id) {
		for (Data.Comment c : StubServer.data.comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	static Data.Reply reply(int id) {
		for (Data.Reply r : StubServer.data.replies) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}
}
