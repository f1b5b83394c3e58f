package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stub server's catalogue routes (book/...). */
class BookRoutes {

	static void register() {
		StubServer.route("book/home-page", BookRoutes::homePage);
		StubServer.route("book/book-category", BookRoutes::bookCategory);
		StubServer.route("book/search-book", BookRoutes::searchBook);
		StubServer.route("book/category-books", BookRoutes::categoryBooks);
		StubServer.route("book/subject-detail", BookRoutes::subjectDetail);
	}

	/** Rows per page of the store's lists, small so that the seed catalogue takes several pages. */
	static final int PER_PAGE = 2;

	/** The home grids: -1 newest, -2 best rated, -3 free books; the rest are real categories. */
	static List<Data.Book> grid(int category) {
		List<Data.Book> all = new ArrayList<Data.Book>(StubServer.data.books.values());
		if (category == -1) {
			Collections.sort(all, new Comparator<Data.Book>() {
				public int compare(Data.Book a, Data.Book b) {
					return b.id - a.id;
				}
			});
		} else if (category == -2) {
			Collections.sort(all, new Comparator<Data.Book>() {
				public int compare(Data.Book a, Data.Book b) {
					return b.point - a.point;
				}
			});
		} else if (category == -3) {
			List<Data.Book> free = new ArrayList<Data.Book>();
			for (Data.Book b : all) {
				if (Double.parseDouble(b.price) == 0) {
					free.add(b);
				}
			}
			all = free;
		} else {
			all = StubServer.data.booksOf(category);
		}
		return all;
	}

	static String gridName(int category) {
		return category == -1 ? "最近更新" : category == -2 ? "编辑推荐" : category == -3 ? "免费好书"
				: StubServer.data.categories.get(category).name;
	}

	/** A book as the lists show it: {id, bname, author, cover, price}. */
	static Map<String, Object> brief(Data.Book b) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(b.id));
		m.put("bname", b.bname);
		m.put("author", b.author);
		m.put("cover", b.cover);
		m.put("price", b.price);
		return m;
	}

	static Object homePage(Call call) {
		Data d = StubServer.data;
		List<Object> subjects = new ArrayList<Object>();
		for (Data.Topic t : d.topics) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", t.id);
			m.put("name", t.name);
			m.put("image", t.image);
			subjects.add(m);
		}
		List<Object> grids = new ArrayList<Object>();
		for (int id = -1; id >= -3; id--) {
			List<Data.Book> books = grid(id);
			List<Object> shown = new ArrayList<Object>();
			for (Data.Book b : books.subList(0, Math.min(6, books.size()))) {
				shown.add(brief(b));
			}
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("category_id", id);
			g.put("category_name", gridName(id));
			g.put("has_more", books.size() > shown.size());
			g.put("books", shown);
			grids.add(g);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("time", Data.now());
		datas.put("subjects", subjects);
		datas.put("articles", d.articles);
		datas.put("recommendBooks", grids);
		return Call.ok(datas);
	}

	/** The categories, {id, name, image, count}, a page at a time. */
	static Object bookCategory(Call call) {
		List<Object> all = new ArrayList<Object>();
		for (Data.Category c : StubServer.data.categories.values()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(c.id));
			m.put("name", c.name);
			m.put("image", c.image);
			m.put("count", String.valueOf(StubServer.data.booksOf(c.id).size()));
			all.add(m);
		}
		return Call.ok(call.page(all, PER_PAGE));
	}

	/** Books whose name or author contains q, in all books or in category_id, a page at a time. */
	static Object searchBook(Call call) {
		String q = call.need("q", "搜索关键字不能为空！");
		int category = call.intParam("category_id", 0);
		List<Object> found = new ArrayList<Object>();
		for (Data.Book b : StubServer.data.books.values()) {
			if ((category == 0 || b.category == category) && (b.bname.contains(q) || b.author.contains(q))) {
				found.add(brief(b));
			}
		}
		return Call.ok(call.page(found, PER_PAGE));
	}

	/** One category's books (or a home grid's, -1..-3), a page at a time. */
	static Object categoryBooks(Call call) {
		List<Object> books = new ArrayList<Object>();
		for (Data.Book b : grid(call.intParam("category", 0))) {
			books.add(brief(b));
		}
		return Call.ok(call.page(books, PER_PAGE));
	}

	/** A topic: its text and its books. */
	static Object subjectDetail(Call call) {
		int id = call.intParam("id", 0);
		for (Data.Topic t : StubServer.data.topics) {
			if (t.id == id) {
				List<Object> books = new ArrayList<Object>();
				for (int vid : t.books) {
					books.add(brief(StubServer.data.books.get(vid)));
				}
				Map<String, Object> datas = new LinkedHashMap<String, Object>();
				datas.put("content", t.content);
				datas.put("books", books);
				return Call.ok(datas);
			}
		}
		throw new Call.Fail(404, "专题不存在");
	}
}
