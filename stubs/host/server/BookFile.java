/*
 * Builds the book download in memory: zip writes a temporary SQLite file over JDBC, fills
 * book_info (toc as JSON from toc) and book_text (one row per section, ord counting across all
 * chapters), closes the connection, then zips a directory entry and the .db file into a byte array
 * and deletes the file.
 */
package server;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a book download as the app unzips it: book<vid>/ then book<vid>/<vid>.db, an SQLite file
 * with the tables the app reads (book_info, book_note, book_mark) and the chapter text that the
 * reader's renderer stand-in reads (book_text).
 */
public class BookFile {

	/** book_text: one row per section, in reading order. */
	public static final String TEXT_TABLE = "create table book_text(cid integer primary key, label text,"
			+ " parent_cid text, parent_label text, ord integer, text text)";

	/** The toc as the app parses it: [{cid:String, label, children:[{cid:int, label}]}]. */
	public static String toc(Data.Book book) {
		List<Object> toc = new ArrayList<Object>();
		for (Data.Chapter ch : book.toc) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("cid", ch.cid);
			c.put("label", ch.label);
			List<Object> children = new ArrayList<Object>();
			for (Data.Section s : ch.children) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("cid", s.cid);
				m.put("label", s.label);
				children.add(m);
			}
			c.put("children", children);
			toc.add(c);
		}
		return JSON.toJSONString(toc);
	}

	public static byte[] zip(Data.Book book) throws Exception {
		File db = File.createTempFile("book" + book.id, ".db");
		db.delete();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		try {
			Statement st = c.createStatement();
			st.executeUpdate("create table book_info(id text, bname text, cover text, readPercent text,"
					+ " author text, lastRead text, toc text)");
			st.executeUpdate("create table book_note(id text primary key, uid text, cid text, ref_start text,"
					+ " ref_end text, info text, quote text, atime text, public text)");
			st.executeUpdate("create table book_mark(id integer primary key autoincrement, uid text,"
					+ " chapter text, schar text, info text, atime text, isSync text)");
			st.executeUpdate(TEXT_TABLE);
			PreparedStatement info = c.prepareStatement("insert into book_info values(?,?,?,?,?,?,?)");
			info.setString(1, String.valueOf(book.id));
			info.setString(2, book.bname);
			info.setString(3, book.cover);
			info.setString(4, "0");
			info.setString(5, book.author);
			info.setString(6, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			info.setString(7, toc(book));
			info.executeUpdate();
			PreparedStatement text = c.prepareStatement("insert into book_text values(?,?,?,?,?,?)");
			int ord = 0;
			for (Data.Chapter ch : book.toc) {
				for (Data.Section s : ch.children) {
					text.setInt(1, s.cid);
					text.setString(2, s.label);
					text.setString(3, ch.cid);
					text.setString(4, ch.label);
					text.setInt(5, ord++);
					text.setString(6, s.text);
					text.executeUpdate();
				}
			}
		} finally {
			c.close();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("book" + book.id + "/"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("book" + book.id + "/" + book.id + ".db"));
		zip.write(Files.readAllBytes(db.toPath()));
		zip.closeEntry();
		zip.close();
		db.delete();
		return out.toByteArray();
	}
}
