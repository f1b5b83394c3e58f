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
	}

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
}
