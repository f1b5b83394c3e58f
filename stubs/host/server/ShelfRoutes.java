package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's bookshelf route (user/book-shelf): the caller's collected books (type 1) or
 * bought books (type 0), newest first, 10 a page, as CollectEntity reads them.
 */
class ShelfRoutes {

	static void register() {
		StubServer.route("user/book-shelf", ShelfRoutes::bookShelf);
	}

	/** datas {total, current_page, data[{id, bname, author, cover, price, atime}]}, numbers as text. */
	static Object bookShelf(Call call) {
		Data.User u = call.needUser();
		boolean collected = "1".equals(call.need("type", "缺少类型"));
		List<Integer> ids = new ArrayList<Integer>(collected ? u.collects : u.purchases);
		Collections.reverse(ids);
		Map<String, Object> page = call.page(ids, 10);
		List<Object> rows = new ArrayList<Object>();
		for (Object id : (List<?>) page.get("data")) {
			Data.Book b = StubServer.data.books.get(id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(b.id));
			m.put("bname", b.bname);
			m.put("author", b.author);
			m.put("cover", b.cover);
			m.put("price", b.price);
			Data.Order o = collected ? null : paidOrder(u, b.id);
			if (o != null) {
				m.put("atime", DetailRoutes.time(o.atime));
			}
			rows.add(m);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("total", String.valueOf(page.get("total")));
		datas.put("current_page", String.valueOf(page.get("current_page")));
		datas.put("data", rows);
		return Call.ok(datas);
	}

	/** The user's paid order that holds the book (its time is the purchase date), or null. */
	static Data.Order paidOrder(Data.User u, int book) {
		for (Data.Order o : StubServer.data.orders) {
			if (o.uid == u.uid && o.paid && o.books.contains(book)) {
				return o;
			}
		}
		return null;
	}
}
