package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's book detail routes: the book's page (book/book-desc), its reviews and notes
 * with praises and replies (comment/...), collecting (user/collect-book), the cart and orders
 * (pay/...; WeChat pay is billing and answers unpaid) and the book download (book/download-book).
 */
class DetailRoutes {

	static void register() {
		StubServer.route("book/book-desc", DetailRoutes::bookDesc);
		StubServer.route("book/download-book", DetailRoutes::downloadBook);
		StubServer.route("comment/book-comments", DetailRoutes::bookComments);
		StubServer.route("comment/praise-book-comment", DetailRoutes::praise);
		StubServer.route("comment/cancel-praise-book-comment", DetailRoutes::cancelPraise);
		StubServer.route("comment/replies", DetailRoutes::replies);
		StubServer.route("comment/add-reply", DetailRoutes::addReply);
		StubServer.route("comment/edit-comment", DetailRoutes::editComment);
		StubServer.route("user/collect-book", DetailRoutes::collect);
		StubServer.route("user/cancel-collect-book", DetailRoutes::cancelCollect);
		StubServer.route("pay/add-shopping-cart", DetailRoutes::addCart);
		StubServer.route("pay/get-shopping-cart", DetailRoutes::getCart);
		StubServer.route("pay/delete-shopping-cart", DetailRoutes::deleteCart);
		StubServer.route("pay/add-order", DetailRoutes::addOrder);
		StubServer.route("pay/weixin-pay", DetailRoutes::weixinPay);
	}

	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	static Data.Book book(String id) {
		Data.Book b = null;
		try {
			b = StubServer.data.books.get(Integer.valueOf(id));
		} catch (Exception e) {
			// not a number: no such book
		}
		if (b == null) {
			throw new Call.Fail(404, "书籍不存在");
		}
		return b;
	}

	static Data.Comment comment(String id) {
		for (Data.Comment c : StubServer.data.comments) {
			if (String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		throw new Call.Fail(404, "评论不存在");
	}

	static boolean free(Data.Book b) {
		return Double.parseDouble(b.price) == 0;
	}

	/** The book numbers sent as book[0], book[1], ... */
	static List<Data.Book> bookList(Call call) {
		List<Data.Book> out = new ArrayList<Data.Book>();
		for (int i = 0; call.param("book[" + i + "]") != null; i++) {
			out.add(book(call.param("book[" + i + "]")));
		}
		if (out.isEmpty()) {
			throw new Call.Fail(400, "请选择书籍");
		}
		return out;
	}

	/**
	 * {statusCode, message, desc{...}, relations[...]} with no datas wrapper: the book with the
	 * caller's purchase, cart and collect state, and the other books of its category.
	 */
	static Object bookDesc(Call call) {
		Data.Book b = book(call.need("vid", "缺少书籍"));
		Data.User u = call.user();
		Map<String, Object> desc = new LinkedHashMap<String, Object>();
		desc.put("id", String.valueOf(b.id));
		desc.put("bname", b.bname);
		desc.put("author", b.author);
		desc.put("cover", b.cover);
		desc.put("image", b.cover);
		desc.put("price", b.price);
		desc.put("point", String.valueOf(b.point));
		desc.put("simple_desc", b.simple_desc);
		desc.put("toc", BookFile.toc(b));
		desc.put("hasPurchase", u != null && u.purchases.contains(b.id) ? "1" : "0");
		desc.put("isCart", u != null && u.cart.contains(b.id));
		desc.put("isFav", u != null && u.collects.contains(b.id));
		List<Object> relations = new ArrayList<Object>();
		for (Data.Book o : StubServer.data.booksOf(b.category)) {
			if (o.id == b.id) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(o.id));
			m.put("bname", o.bname);
			m.put("author", o.author);
			m.put("cover", o.cover);
			m.put("avg_point", String.valueOf(o.point));
			m.put("cnt", String.valueOf(collectors(o.id)));
			m.put("comment_cnt", String.valueOf(reviewCount(o.id)));
			relations.add(m);
		}
		Map<String, Object> out = Call.envelope(200, "ok", null);
		out.put("desc", desc);
		out.put("relations", relations);
		return out;
	}

	static int collectors(int book) {
		int n = 0;
		for (Data.User u : StubServer.data.users.values()) {
			if (u.collects.contains(book)) {
				n++;
			}
		}
		return n;
	}

	static boolean boughtByAnyone(int book) {
		for (Data.User u : StubServer.data.users.values()) {
			if (u.purchases.contains(book)) {
				return true;
			}
		}
		return false;
	}

	static int reviewCount(int book) {
		int n = 0;
		for (Data.Comment c : StubServer.data.comments) {
			if (c.book == book && "Book".equals(c.type)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The book's zip (BookFile). The download carries no session, only the device's key, which no
	 * other request sends: so a free book is served to anyone, a priced one once any user is
	 * recorded as having bought it.
	 */
	static Object downloadBook(Call call) throws Exception {
		Data.Book b = book(call.need("vid", "缺少书籍"));
		if (!free(b) && !boughtByAnyone(b.id)) {
			throw new Call.Fail(403, "请先购买此书");
		}
		call.contentType = "application/zip";
		return BookFile.zip(b);
	}

	/** A review or note as the detail lists read it (BookDetailComment). */
	static Map<String, Object> row(Data.Comment c, Data.User viewer) {
		Data.Book b = StubServer.data.books.get(c.book);
		Data.User author = StubServer.data.users.get(c.uid);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(c.id));
		m.put("uid", String.valueOf(c.uid));
		m.put("nickname", author.nickname);
		m.put("avatar", author.avatar);
		m.put("type", c.type);
		m.put("atime", time(c.atime));
		m.put("info", c.info);
		// A quote marks a note: the thread page shows a review without one.
		if ("Note".equals(c.type)) {
			m.put("quote", c.quote);
		}
		m.put("from_", c.from_);
		m.put("praises", String.valueOf(c.praises.size()));
		m.put("reply_cnt", String.valueOf(replyCount(c.id)));
		m.put("point", String.valueOf(c.point));
		m.put("hasPraise", viewer != null && c.praises.contains(viewer.uid) ? "1" : "0");
		m.put("book", String.valueOf(c.book));
		m.put("vid", String.valueOf(c.book));
		m.put("cid", c.cid);
		m.put("ref_start", c.ref_start);
		m.put("ref_end", c.ref_end);
		m.put("cover", b.cover);
		m.put("bname", b.bname);
		m.put("author", b.author);
		m.put("comment_cnt", String.valueOf(reviewCount(c.book)));
		return m;
	}

	static int replyCount(int comment) {
		int n = 0;
		for (Data.Reply r : StubServer.data.replies) {
			if (r.root == comment) {
				n++;
			}
		}
		return n;
	}

	/** Reviews (type Book) or public notes (type Note) of a book, newest first, 10 a page. */
	static Object bookComments(Call call) {
		Data.Book b = book(call.need("book", "缺少书籍"));
		String type = "Note".equals(call.param("type")) ? "Note" : "Book";
		List<Data.Comment> all = new ArrayList<Data.Comment>();
		for (Data.Comment c : StubServer.data.comments) {
			if (c.book == b.id && type.equals(c.type) && c.isPublic) {
				all.add(c);
			}
		}
		Collections.reverse(all);
		Map<String, Object> page = call.page(all, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object c : (List<?>) page.get("data")) {
			rows.add(row((Data.Comment) c, call.user()));
		}
		page.put("data", rows);
		return Call.ok(page);
	}

	static Object praise(Call call) {
		Data.User u = call.needUser();
		Data.Comment c = comment(call.need("cid", "缺少评论"));
		if (!c.praises.add(u.uid)) {
			throw new Call.Fail(400, "您已经赞过了");
		}
		return Call.ok(null);
	}

	static Object cancelPraise(Call call) {
		Data.User u = call.needUser();
		Data.Comment c = comment(call.need("cid", "缺少评论"));
		if (!c.praises.remove(u.uid)) {
			throw new Call.Fail(400, "您还没有赞过");
		}
		return Call.ok(null);
	}

	/** {total, data[DynamicReply]}: every reply under the comment, oldest first. */
	static Object replies(Call call) {
		Data.Comment c = comment(call.need("comment", "缺少评论"));
		List<Object> data = new ArrayList<Object>();
		for (Data.Reply r : StubServer.data.replies) {
			if (r.root != c.id) {
				continue;
			}
			Data.User from = StubServer.data.users.get(r.uid);
			Data.User to = StubServer.data.users.get(r.touid);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(r.id));
			m.put("comment", String.valueOf(r.root));
			m.put("uid", String.valueOf(r.uid));
			m.put("replynickname", from.nickname);
			m.put("replyavatar", from.avatar);
			m.put("touid", String.valueOf(r.touid));
			if (to != null) {
				m.put("tonickname", to.nickname);
				m.put("toavatar", to.avatar);
			}
			m.put("info", r.content);
			m.put("from_", r.from_);
			m.put("atime", time(r.atime));
			data.add(m);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("total", data.size());
		datas.put("data", data);
		return Call.ok(datas);
	}

	/** content, root (the comment), touid and replyto ("0" when replying to the comment itself). */
	static Object addReply(Call call) {
		Data.User u = call.needUser();
		String content = call.need("content", "请输入回复内容!");
		Data.Comment c = comment(call.need("root", "缺少评论"));
		Data.Reply r = new Data.Reply();
		r.id = StubServer.data.nextId();
		r.root = c.id;
		r.uid = u.uid;
		r.touid = call.intParam("touid", 0);
		r.replyto = call.intParam("replyto", 0);
		r.content = content;
		r.from_ = or(call.param("from_"), r.from_);
		r.atime = Data.now();
		StubServer.data.replies.add(r);
		return Call.envelope(200, "回复成功", null);
	}

	/**
	 * With id: edits the caller's comment (info, public). Without: a new review (type Book, point)
	 * or note (type Note, quote, cid, ref_start, ref_end, public) on book. datas {id}.
	 */
	static Object editComment(Call call) {
		Data.User u = call.needUser();
		String info = call.need("info", "内容不能为空！");
		Data.Comment c;
		if (call.param("id") != null) {
			c = comment(call.param("id"));
			if (c.uid != u.uid) {
				throw new Call.Fail(403, "只能修改自己的内容");
			}
		} else {
			String type = call.need("type", "缺少类型");
			if (!type.equals("Book") && !type.equals("Note")) {
				throw new Call.Fail(400, "类型错误");
			}
			c = new Data.Comment();
			c.id = StubServer.data.nextId();
			c.uid = u.uid;
			c.book = book(call.need("book", "缺少书籍")).id;
			c.type = type;
			c.point = call.intParam("point", 0);
			c.atime = Data.now();
			c.quote = or(call.param("quote"), c.quote);
			c.cid = or(call.param("cid"), c.cid);
			c.ref_start = or(call.param("ref_start"), c.ref_start);
			c.ref_end = or(call.param("ref_end"), c.ref_end);
			c.from_ = or(call.param("from_"), c.from_);
			StubServer.data.comments.add(c);
		}
		c.info = info;
		if (call.param("public") != null) {
			c.isPublic = "1".equals(call.param("public"));
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("id", String.valueOf(c.id));
		return Call.envelope(200, "Book".equals(c.type) ? "书评发表成功" : "笔记保存成功", datas);
	}

	static String or(String value, String otherwise) {
		return value != null ? value : otherwise;
	}

	static Object collect(Call call) {
		Data.User u = call.needUser();
		u.collects.add(book(call.need("vid", "缺少书籍")).id);
		return Call.envelope(200, "收藏成功", null);
	}

	static Object cancelCollect(Call call) {
		Data.User u = call.needUser();
		u.collects.remove(book(call.need("vid", "缺少书籍")).id);
		return Call.envelope(200, "取消收藏成功", null);
	}

	static Object addCart(Call call) {
		Data.User u = call.needUser();
		Data.Book b = book(call.need("book", "缺少书籍"));
		if (u.purchases.contains(b.id)) {
			throw new Call.Fail(400, "您已购买此书");
		}
		if (u.cart.contains(b.id)) {
			throw new Call.Fail(400, "此书已在购物车中");
		}
		u.cart.add(b.id);
		return Call.envelope(200, "已加入购物车", null);
	}

	/** datas [ShoppingCarData{book, bname, author, cover, price}], in the order added. */
	static Object getCart(Call call) {
		Data.User u = call.needUser();
		List<Object> rows = new ArrayList<Object>();
		for (int id : u.cart) {
			Data.Book b = StubServer.data.books.get(id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("book", String.valueOf(b.id));
			m.put("bname", b.bname);
			m.put("author", b.author);
			m.put("cover", b.cover);
			m.put("price", b.price);
			rows.add(m);
		}
		return Call.ok(rows);
	}

	static Object deleteCart(Call call) {
		Data.User u = call.needUser();
		for (Data.Book b : bookList(call)) {
			u.cart.remove(Integer.valueOf(b.id));
		}
		return Call.envelope(200, "删除成功", null);
	}

	/**
	 * An order of book[0], book[1], ...: datas {id}. An order with nothing to pay is recorded as
	 * bought at once; any other waits for pay/weixin-pay.
	 */
	static Object addOrder(Call call) {
		Data.User u = call.needUser();
		Data.Order o = new Data.Order();
		o.id = StubServer.data.nextId();
		o.uid = u.uid;
		boolean allFree = true;
		for (Data.Book b : bookList(call)) {
			if (u.purchases.contains(b.id)) {
				throw new Call.Fail(400, "您已购买《" + b.bname + "》");
			}
			o.books.add(b.id);
			allFree &= free(b);
		}
		StubServer.data.orders.add(o);
		if (allFree) {
			pay(u, o);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("id", String.valueOf(o.id));
		return Call.envelope(200, "下单成功", datas);
	}

	static void pay(Data.User u, Data.Order o) {
		o.paid = true;
		for (int id : o.books) {
			u.purchases.add(id);
			u.cart.remove(Integer.valueOf(id));
		}
	}

	/** Billing: no WeChat here, so an order that still has something to pay stays unpaid. */
	static Object weixinPay(Call call) {
		Data.User u = call.needUser();
		for (Data.Order o : StubServer.data.orders) {
			if (String.valueOf(o.id).equals(call.param("order")) && o.uid == u.uid) {
				if (o.paid) {
					return Call.envelope(200, "购买成功", null);
				}
				throw new Call.Fail(402, "微信支付未完成，订单未支付");
			}
		}
		throw new Call.Fail(404, "订单不存在");
	}
}
