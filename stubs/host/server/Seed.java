/*
 * Fills a Data with a fixed catalogue. fill first adds four categories and then twelve books; each
 * book gets a generated summary and three chapters of two sections, whose text is picked from
 * SENTENCES by index arithmetic. After the books it adds two topics, two articles, two users,
 * three reviews, two notes built on reviews, and one follow.
 */
package server;

/** The small catalogue the stub server starts from, made up for it: categories, books, topics, users. */
class Seed {

	static final String[][] CATEGORIES = { { "1", "小说" }, { "2", "历史" }, { "3", "科普" }, { "4", "诗歌" } };

	/** id, name, author, price ("0" is free), point, category. */
	static final String[][] BOOKS = {
			{ "101", "山间小路", "林青", "0", "4", "1" },
			{ "102", "海边的灯塔", "周远", "6.00", "5", "1" },
			{ "103", "北方来信", "陈默", "0", "3", "1" },
			{ "104", "雨夜故事集", "林青", "3.50", "4", "1" },
			{ "201", "古城往事", "王川", "0", "4", "2" },
			{ "202", "丝路商旅", "赵明", "8.00", "5", "2" },
			{ "203", "运河两岸", "王川", "0", "3", "2" },
			{ "301", "星空手册", "孙宇", "0", "5", "3" },
			{ "302", "身边的化学", "李想", "5.00", "4", "3" },
			{ "303", "植物的一年", "孙宇", "0", "4", "3" },
			{ "401", "四季短诗", "何方", "0", "4", "4" },
			{ "402", "远行的歌", "何方", "2.00", "3", "4" } };

	static final String[] SENTENCES = { "清晨的光从窗外照进来，", "他沿着小路慢慢往前走，", "远处传来熟悉的声音，",
			"这一年发生了许多事情，", "她把信折好放进抽屉，", "风吹过田野，", "人们在集市上交谈，", "河水静静地流淌。",
			"天色渐渐暗了下来。", "书页上留着旧日的笔迹。", "他想起了很久以前的约定。", "灯光照亮了整条街道。" };

	static void fill(Data d) {
		for (String[] c : CATEGORIES) {
			Data.Category cat = new Data.Category();
			cat.id = Integer.parseInt(c[0]);
			cat.name = c[1];
			cat.image = "category" + c[0] + ".png";
			d.categories.put(cat.id, cat);
		}
		for (String[] b : BOOKS) {
			Data.Book book = new Data.Book();
			book.id = Integer.parseInt(b[0]);
			book.bname = b[1];
			book.author = b[2];
			book.price = b[3];
			book.point = Integer.parseInt(b[4]);
			book.category = Integer.parseInt(b[5]);
			book.cover = "book" + b[0] + ".png";
			// For book 101 the summary takes SENTENCES[5] and SENTENCES[8], since 101 % 12 = 5 and
			// 104 % 12 = 8.
			book.simple_desc = "《" + b[1] + "》是" + b[2] + "的作品。" + SENTENCES[book.id % SENTENCES.length]
					+ SENTENCES[(book.id + 3) % SENTENCES.length] + "全书共三章，每章两节。";
			for (int c = 1; c <= 3; c++) {
				Data.Chapter ch = new Data.Chapter();
				ch.cid = String.valueOf(c);
				ch.label = "第" + c + "章";
				for (int s = 1; s <= 2; s++) {
					Data.Section sec = new Data.Section();
					sec.cid = c * 10 + s;
					sec.label = "第" + c + "章 第" + s + "节";
					StringBuilder text = new StringBuilder();
					for (int p = 0; p < 12; p++) {
						text.append(SENTENCES[(book.id + c * 7 + s * 3 + p) % SENTENCES.length]);
						text.append(SENTENCES[(p * 5 + s) % SENTENCES.length]);
						text.append('\n');
					}
					sec.text = text.toString();
					ch.children.add(sec);
				}
				book.toc.add(ch);
			}
			d.books.put(book.id, book);
		}
		topic(d, 1, "春日书单", "春天适合读的几本小说。", 101, 102, 103);
		topic(d, 2, "历史的长河", "从古城到丝路，读懂过去。", 201, 202, 203);
		article(d, "一本书的诞生", "http://www.ereader.example/article/1.html", "article1.png");
		article(d, "如何养成阅读习惯", "http://www.ereader.example/article/2.html", "article2.png");
		Data.User lin = user(d, 1, "13800000001", "林青", "女");
		Data.User zhou = user(d, 2, "13800000002", "周远", "男");
		review(d, lin, 101, "很安静的一本书，适合睡前读。", 4);
		review(d, zhou, 101, "故事平淡但是耐读。", 3);
		review(d, zhou, 301, "星图画得很清楚。", 5);
		note(d, lin, 101, "清晨的光", "开头很美。");
		note(d, zhou, 301, "星空", "想去看看。");
		zhou.follows.add(lin.uid);
	}

	static void topic(Data d, int id, String name, String content, int... books) {
		Data.Topic t = new Data.Topic();
		t.id = id;
		t.name = name;
		t.content = content;
		t.image = "topic" + id + ".png";
		for (int b : books) {
			t.books.add(b);
		}
		d.topics.add(t);
	}

	static void article(Data d, String title, String href, String image) {
		Data.Article a = new Data.Article();
		a.title = title;
		a.href = href;
		a.image = image;
		d.articles.add(a);
	}

	static Data.User user(Data d, int uid, String tel, String nickname, String sex) {
		Data.User u = new Data.User();
		u.uid = uid;
		u.tel = tel;
		u.username = tel;
		u.password = "secret" + uid;
		u.nickname = nickname;
		u.sex = sex;
		d.users.put(uid, u);
		return u;
	}

	static Data.Comment review(Data d, Data.User u, int book, String info, int point) {
		Data.Comment c = new Data.Comment();
		c.id = d.nextId();
		c.uid = u.uid;
		c.book = book;
		c.type = "Book";
		c.info = info;
		c.point = point;
		c.atime = Data.now() - 3600 * c.id % 50;
		d.comments.add(c);
		return c;
	}

	static Data.Comment note(Data d, Data.User u, int book, String quote, String info) {
		Data.Comment c = review(d, u, book, info, 0);
		c.type = "Note";
		c.quote = quote;
		c.cid = "11";
		c.ref_start = "0";
		c.ref_end = String.valueOf(quote.length());
		return c;
	}
}
