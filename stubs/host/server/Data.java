package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The stub server's state, in memory: the seed catalogue and everything users change. */
public class Data {

	public static class Category {
		public int id;
		public String name;
		public String image;
	}

	public static class Section {
		public int cid;
		public String label;
		public String text;
	}

	public static class Chapter {
		public String cid;
		public String label;
		public List<Section> children = new ArrayList<Section>();
	}

	public static class Book {
		public int id;
		public String bname;
		public String author;
		public String cover;
		public String price;
		public int point;
		public String simple_desc;
		public int category;
		public List<Chapter> toc = new ArrayList<Chapter>();
	}

	public static class Topic {
		public int id;
		public String name;
		public String image;
		public String content;
		public List<Integer> books = new ArrayList<Integer>();
	}

	public static class Article {
		public String title;
		public String href;
		public String image;
	}

	public static class User {
		public int uid;
		public String tel;
		public String email;
		public String username;
		public String password;
		public String nickname;
		public String sex = "男";
		public String avatar = "";
		public Set<Integer> collects = new LinkedHashSet<Integer>();
		public Set<Integer> purchases = new LinkedHashSet<Integer>();
		public List<Integer> cart = new ArrayList<Integer>();
		public Set<Integer> follows = new LinkedHashSet<Integer>();
	}

	/** A review (type Book) or a note (type Note) on a book, with its replies and praises. */
	public static class Comment {
		public int id;
		public int uid;
		public int book;
		public String type;
		public String info;
		public String quote = "";
		public String cid = "";
		public String ref_start = "";
		public String ref_end = "";
		public String from_ = "Android";
		public int point;
		public boolean isPublic = true;
		public long atime;
		public Set<Integer> praises = new LinkedHashSet<Integer>();
	}

	public static class Reply {
		public int id;
		public int root;
		public int uid;
		public int touid;
		public int replyto;
		public String content;
		public String from_ = "Android";
		public long atime;
	}

	public static class Message {
		public int id;
		public int from;
		public int to;
		public String info;
		public long atime;
		/** Set once the receiver has opened the conversation (user/get-session). */
		public boolean read;
	}

	public final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
	public final Map<Integer, Book> books = new LinkedHashMap<Integer, Book>();
	public final List<Topic> topics = new ArrayList<Topic>();
	public final List<Article> articles = new ArrayList<Article>();
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, User> sessions = new HashMap<String, User>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Reply> replies = new ArrayList<Reply>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<String> corrections = new ArrayList<String>();
	/** pay/add-order: each order's books; paid only when free (the WeChat pay stand-in pays nothing). */
	public static class Order {
		public int id;
		public int uid;
		public List<Integer> books = new ArrayList<Integer>();
		public boolean paid;
		public long atime = now();
	}

	public final List<Order> orders = new ArrayList<Order>();
	/** Verification codes sent to each phone number (no SMS here: printed on the console). */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded avatars by file name, served back under /avatar/. */
	public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** Users by the SSO account (sina:uid, qq:openid, weixin:code) bound to them. */
	public final Map<String, User> ssoAccounts = new HashMap<String, User>();
	/** The app build the server offers in misc/update; a test may raise it. */
	public String buildId = "12";
	public String updateUrl = "http://www.ereader.example/download.php";
	private int nextId = 1000;

	public Data() {
		Seed.fill(this);
	}

	public synchronized int nextId() {
		return ++nextId;
	}

	public synchronized String newSession(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		return token;
	}

	public List<Book> booksOf(int category) {
		List<Book> out = new ArrayList<Book>();
		for (Book b : books.values()) {
			if (b.category == category) {
				out.add(b);
			}
		}
		return out;
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
