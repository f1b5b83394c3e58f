package host;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.zentarix.ebook.entity.ContentSearchResult;
import org.zentarix.readview.ReaderModel;

/**
 * Stand-in for the reader's native library "book" (the native methods of ReaderModel), as a
 * Robolectric shadow: opens <folder><bookid>.db, splits each section of book_text into lines and
 * pages for the view size, font and line spacing (one full-width cell per character), draws a
 * page's text on the Canvas (night colours, selection, notes underlined), keeps bookmarks in
 * book_mark, notes kept in book_note, and readPercent and lastRead in book_info.
 * A position in the book is the section's cid in bits 16 and up and the character offset in its
 * text below. Only the natives the Java code calls are here.
 */
@Implements(ReaderModel.class)
public class ShadowReaderModel {

	/** One section of book_text and its lines ({start, end} offsets, end past a line's '\n'). */
	static class Chapter {
		int cid;
		String label;
		String parent;
		String text;
		List<int[]> lines = new ArrayList<int[]>();
	}

	/** Lines first .. first + count - 1 of a chapter. */
	static class Page {
		Chapter ch;
		int first;
		int count;

		int start() {
			return ch.lines.get(first)[0];
		}

		int end() {
			return ch.lines.get(first + count - 1)[1];
		}
	}

	/** A selected range, or a note (id, info) on one. */
	static class Segment {
		int id = -1;
		int cid;
		int start;
		int end;
		String info = "";
		boolean isPublic = true;
		String quote;
		String atime;
	}

	private static int handles;

	@RealObject
	ReaderModel real;

	String dbPath;
	String uid;
	String bookName;
	float width;
	float height;
	float fontPx;
	int lineSpace = 1;
	float[] padding;
	boolean night;
	List<Chapter> chapters = new ArrayList<Chapter>();
	List<Page> pages = new ArrayList<Page>();
	int current;
	long selA = ReaderModel.INVALID_POS;
	long selB = ReaderModel.INVALID_POS;
	boolean focus;
	Segment segment;
	List<Segment> notes = new ArrayList<Segment>();

	/** Nothing to load: the text is drawn with the platform's default font. */
	@Implementation
	protected static void initAsset(AssetManager assetManager) {
	}

	/** uid, deviceId, folder, bookid, cid, refStart, width, height, font px - 19, padding LTRB. */
	@Implementation
	protected void loadFile(int uid, String deviceId, String folder, int bookid, int cid, int refStart,
			int width, int height, float fontSize, float[] padding) {
		this.uid = String.valueOf(uid);
		this.width = width;
		this.height = height;
		this.fontPx = fontSize + 19;
		this.padding = padding;
		dbPath = folder + bookid + ".db";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select cid, label, parent_label, text from book_text order by ord", null);
		while (c.moveToNext()) {
			Chapter ch = new Chapter();
			ch.cid = c.getInt(0);
			ch.label = c.getString(1);
			ch.parent = c.getString(2);
			ch.text = c.getString(3);
			chapters.add(ch);
		}
		c.close();
		c = db.rawQuery("select bname, readPercent from book_info", null);
		float percent = 0;
		if (c.moveToFirst()) {
			bookName = c.getString(0);
			percent = Float.parseFloat(c.getString(1));
		}
		c.close();
		c = db.rawQuery("select id, cid, ref_start, ref_end, info, public, quote, atime from book_note where uid=?",
				new String[] { this.uid });
		while (c.moveToNext()) {
			Segment n = new Segment();
			n.id = c.getInt(0);
			n.cid = c.getInt(1);
			n.start = c.getInt(2);
			n.end = c.getInt(3);
			n.info = c.getString(4);
			n.isPublic = "1".equals(c.getString(5));
			n.quote = c.getString(6);
			n.atime = c.getString(7);
			notes.add(n);
		}
		c.close();
		db.close();
		paginate();
		setCurrent(cid != 0 ? pageOf(position(cid, refStart)) : Math.round(percent * (pages.size() - 1)));
		real.bookId = bookid;
		real.setPointer(++handles);
		ReaderModel.popupWindowTimerTag = 2;
	}

	static long position(int cid, int offset) {
		return ((long) cid << 16) | offset;
	}

	float lineHeight() {
		return fontPx * (1.2f + 0.3f * lineSpace);
	}

	/** Splits every section into lines of the columns that fit and pages of the rows that fit. */
	void paginate() {
		int columns = Math.max(1, (int) ((width - padding[0] - padding[2]) / fontPx));
		int rows = Math.max(1, (int) ((height - padding[1] - padding[3]) / lineHeight()));
		pages.clear();
		for (Chapter ch : chapters) {
			ch.lines.clear();
			int start = 0;
			for (int i = 0; i < ch.text.length(); i++) {
				if (ch.text.charAt(i) == '\n' || i - start + 1 == columns) {
					ch.lines.add(new int[] { start, i + 1 });
					start = i + 1;
				}
			}
			if (start < ch.text.length() || ch.lines.isEmpty()) {
				ch.lines.add(new int[] { start, ch.text.length() });
			}
			for (int first = 0; first < ch.lines.size(); first += rows) {
				Page p = new Page();
				p.ch = ch;
				p.first = first;
				p.count = Math.min(rows, ch.lines.size() - first);
				pages.add(p);
			}
		}
	}

	/** The page holding a position (the last page of its section if past its end). */
	int pageOf(long position) {
		int cid = (int) (position >> 16);
		int offset = (int) (position & 0xFFFF);
		int found = -1;
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).ch.cid == cid && (found < 0 || pages.get(i).start() <= offset)) {
				found = i;
			}
		}
		return Math.max(found, 0);
	}

	/** Makes a page current; the Java side reads its section as catelogId. */
	int setCurrent(int index) {
		current = Math.max(0, Math.min(index, pages.size() - 1));
		real.catelogId = pages.get(current).ch.cid;
		return current;
	}

	Page page(int index) {
		return index >= 0 && index < pages.size() ? pages.get(index) : null;
	}

	Chapter chapter(int cid) {
		for (Chapter ch : chapters) {
			if (ch.cid == cid) {
				return ch;
			}
		}
		return null;
	}

	String pageText(Page p) {
		return p.ch.text.substring(p.start(), p.end());
	}

	@Implementation
	protected int getPageNumber() {
		return pages.size();
	}

	@Implementation
	protected int getCurrentPageIndex() {
		return current;
	}

	@Implementation
	protected boolean getNextPage() {
		if (current + 1 >= pages.size()) {
			return false;
		}
		setCurrent(current + 1);
		return true;
	}

	@Implementation
	protected boolean getPrevPage() {
		if (current == 0) {
			return false;
		}
		setCurrent(current - 1);
		return true;
	}

	/** 0 on the first page, 1 on the last. */
	@Implementation
	protected float getPercent() {
		return pages.size() < 2 ? 1 : current / (float) (pages.size() - 1);
	}

	/** The page's text lines; the selection shaded, notes underlined. The view draws the title. */
	@Implementation
	protected void drawPage(Canvas canvas, int width, int height, int index) {
		Page p = page(index);
		if (p == null) {
			return;
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(fontPx);
		text.setColor(night ? 0xff8a8a8a : 0xff333333);
		Paint mark = new Paint();
		for (int row = 0; row < p.count; row++) {
			int[] line = p.ch.lines.get(p.first + row);
			float top = padding[1] + row * lineHeight();
			for (int i = line[0]; i < line[1] && p.ch.text.charAt(i) != '\n'; i++) {
				float left = padding[0] + (i - line[0]) * fontPx;
				long pos = position(p.ch.cid, i);
				if (focus && selA != ReaderModel.INVALID_POS && pos >= selStartPos() && pos < selEndPos()) {
					mark.setColor(0x553399ff);
					canvas.drawRect(left, top, left + fontPx, top + lineHeight(), mark);
				}
				for (Segment n : notes) {
					if (n.cid == p.ch.cid && i >= n.start && i < n.end) {
						mark.setColor(0xffbe7342);
						canvas.drawLine(left, top + fontPx * 1.15f, left + fontPx, top + fontPx * 1.15f, mark);
					}
				}
				canvas.drawText(p.ch.text, i, i + 1, left, top + fontPx, text);
			}
		}
	}

	/** The section label; with the page number "label  n/total". */
	@Implementation
	protected String getPageTitle(int index, boolean containPagenubmber) {
		Page p = page(index);
		if (p == null) {
			return "";
		}
		return containPagenubmber ? p.ch.label + "  " + (index + 1) + "/" + pages.size() : p.ch.label;
	}

	@Implementation
	protected String getPageTitleParent(int index) {
		Page p = page(index);
		return p == null ? "" : p.ch.parent;
	}

	/** The label of the section with that cid (a section has no page number of its own). */
	@Implementation
	protected String getTitle(int cid, boolean containPagenubmber) {
		Chapter ch = chapter(cid);
		return ch == null ? "" : ch.label;
	}

	@Implementation
	protected int getCurrentChapterIdWithPageIndex(int index) {
		Page p = page(index);
		return p == null ? 0 : p.ch.cid;
	}

	@Implementation
	protected String getBookFileTitle() {
		return bookName;
	}

	/** The first page of the section; the second argument is unused here. */
	@Implementation
	protected int loadFirstChapter(int cid, int bookId) {
		return setCurrent(pageOf(position(cid, 0)));
	}

	@Implementation
	protected void setPage(long pointer) {
		setCurrent(pageOf(pointer));
	}

	@Implementation
	protected String getPageContent(int pointer, String keyword, boolean moveToPage) {
		int index = pageOf(pointer);
		if (moveToPage) {
			setCurrent(index);
		}
		return pageText(pages.get(index));
	}

	/** Every match: its section, its page's first position, and the text around it. */
	@Implementation
	protected ArrayList<ContentSearchResult> getContentSearch(String key) {
		ArrayList<ContentSearchResult> results = new ArrayList<ContentSearchResult>();
		for (Chapter ch : chapters) {
			for (int at = ch.text.indexOf(key); at >= 0; at = ch.text.indexOf(key, at + key.length())) {
				int from = Math.max(0, at - 10);
				ContentSearchResult r = new ContentSearchResult();
				r.setChapterId(ch.cid);
				r.setSearchResultTitle(ch.label);
				r.setStartChar((int) position(ch.cid, pages.get(pageOf(position(ch.cid, at))).start()));
				r.setKeyStart(at - from);
				r.setSearchResultContent(ch.text.substring(from, Math.min(ch.text.length(), at + key.length() + 20))
						.replace('\n', ' '));
				results.add(r);
			}
		}
		return results;
	}

	@Implementation
	protected int setFontColor(boolean isNight) {
		night = isNight;
		return current;
	}

	/** New font px - 19; returns the page that now holds the first character of page index. */
	@Implementation
	protected int setFontSize(int index, int size) {
		long keep = position(pages.get(index).ch.cid, pages.get(index).start());
		fontPx = size + 19;
		paginate();
		return setCurrent(pageOf(keep));
	}

	/** Line spacing code 0..3 (line height 1.2, 1.5, 1.8 or 2.1 times the font). */
	@Implementation
	protected int setLineSpace(int index, int code) {
		long keep = position(pages.get(index).ch.cid, pages.get(index).start());
		lineSpace = code;
		paginate();
		return setCurrent(pageOf(keep));
	}

	@Implementation
	protected int getFontSize() {
		return (int) fontPx - 19;
	}

	SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** book_mark ids of the user's bookmarks whose position lies on the page. */
	List<String> bookmarksOn(Page p) {
		List<String> ids = new ArrayList<String>();
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery("select id, schar from book_mark where uid=? and chapter=?",
				new String[] { uid, String.valueOf(p.ch.cid) });
		while (c.moveToNext()) {
			long at = Long.parseLong(c.getString(1)) & 0xFFFF;
			if (at >= p.start() && at < p.end()) {
				ids.add(c.getString(0));
			}
		}
		c.close();
		db.close();
		return ids;
	}

	@Implementation
	protected boolean hasBookMark(int index) {
		Page p = page(index);
		return p != null && !bookmarksOn(p).isEmpty();
	}

	/** A bookmark on the current page: its section, first position and first words. */
	@Implementation
	protected void addBookMark() {
		Page p = pages.get(current);
		String info = pageText(p).replace("\n", "");
		SQLiteDatabase db = db();
		db.execSQL("insert into book_mark(uid, chapter, schar, info, atime, isSync) values(?,?,?,?,?,?)",
				new Object[] { uid, String.valueOf(p.ch.cid), String.valueOf(position(p.ch.cid, p.start())),
						info.substring(0, Math.min(20, info.length())), now(), "0" });
		db.close();
	}

	@Implementation
	protected void removeBookMark() {
		List<String> ids = bookmarksOn(pages.get(current));
		SQLiteDatabase db = db();
		for (String id : ids) {
			db.execSQL("delete from book_mark where id=?", new Object[] { id });
		}
		db.close();
	}

	/** Leaving the book: its read percent and the time go into book_info for the shelf. */
	@Implementation
	protected void deleteReaderModel() {
		SQLiteDatabase db = db();
		db.execSQL("update book_info set readPercent=?, lastRead=?", new Object[] { String.valueOf(getPercent()), now() });
		db.close();
	}

	// Selection and notes. (x, y) are view pixels; index 0 is the page shown.

	/** The position of the character cell at (x, y) on page current + index, or INVALID_POS. */
	@Implementation
	protected long getPosition(float x, float y, int index) {
		Page p = page(current + index);
		if (p == null || x < padding[0] || y < padding[1]) {
			return ReaderModel.INVALID_POS;
		}
		int row = (int) ((y - padding[1]) / lineHeight());
		int column = (int) ((x - padding[0]) / fontPx);
		if (row >= p.count) {
			return ReaderModel.INVALID_POS;
		}
		int[] line = p.ch.lines.get(p.first + row);
		return column < line[1] - line[0] ? position(p.ch.cid, line[0] + column) : ReaderModel.INVALID_POS;
	}

	/** The line of the current page holding a position: {row, start}, or null. */
	int[] lineOf(long position) {
		Page p = pages.get(current);
		int offset = (int) (position & 0xFFFF);
		for (int row = 0; row < p.count; row++) {
			int[] line = p.ch.lines.get(p.first + row);
			if (p.ch.cid == (int) (position >> 16) && offset >= line[0] && offset < line[1]) {
				return new int[] { row, line[0] };
			}
		}
		return null;
	}

	/** The middle of the position's cell on the current page (-1 when it is not there). */
	@Implementation
	protected float getXPosition(long position) {
		int[] line = lineOf(position);
		return line == null ? -1 : padding[0] + ((position & 0xFFFF) - line[1] + 0.5f) * fontPx;
	}

	@Implementation
	protected float getYPosition(long position) {
		int[] line = lineOf(position);
		return line == null ? -1 : padding[1] + (line[0] + 0.5f) * lineHeight();
	}

	@Implementation
	protected void setFoucs(boolean isFocus) {
		focus = isFocus;
	}

	/** Starts a selection; (0, 0, -1, -1) drops the selection and its segment. */
	@Implementation
	protected void selStart(float x, float y, int index, int flags) {
		if (index < 0) {
			clearSelection();
			segment = null;
			ReaderModel.popupWindowTimerTag = 2;
			return;
		}
		selA = getPosition(x, y, index);
		selB = selA;
		ReaderModel.popupWindowTimerTag = 0;
	}

	@Implementation
	protected void selMove(float x, float y, int index) {
		long at = getPosition(x, y, index);
		if (selA != ReaderModel.INVALID_POS && at != ReaderModel.INVALID_POS && (at >> 16) == (selA >> 16)) {
			selB = at;
		}
	}

	/** Ends the selection: it becomes the selected segment. */
	@Implementation
	protected void selEnd(float x, float y, int index) {
		selMove(x, y, index);
		if (selA == ReaderModel.INVALID_POS) {
			return;
		}
		segment = new Segment();
		segment.cid = (int) (selA >> 16);
		segment.start = (int) (selStartPos() & 0xFFFF);
		segment.end = (int) (selEndPos() & 0xFFFF);
	}

	long selStartPos() {
		return Math.min(selA, selB);
	}

	/** Past the last selected character; one character when both ends are the same. */
	long selEndPos() {
		return selA == selB ? selA + 1 : Math.max(selA, selB);
	}

	@Implementation
	protected long getSelStart() {
		return selA == ReaderModel.INVALID_POS ? ReaderModel.INVALID_POS : selStartPos();
	}

	@Implementation
	protected long getSelEnd() {
		return selA == ReaderModel.INVALID_POS ? ReaderModel.INVALID_POS : selEndPos();
	}

	@Implementation
	protected void clearSelection() {
		selA = ReaderModel.INVALID_POS;
		selB = ReaderModel.INVALID_POS;
	}

	/** Bits 16 and up: the character offset in its section. */
	@Implementation
	protected int getCursorHexCoordinate(long position) {
		return (int) ((position & 0xFFFF) << 16);
	}

	/** Selects the segment at (x, y): the current selection, or a note there. */
	@Implementation
	protected boolean checkInSegments(float x, float y, int index) {
		long at = getPosition(x, y, index);
		if (at == ReaderModel.INVALID_POS) {
			return false;
		}
		int cid = (int) (at >> 16);
		int offset = (int) (at & 0xFFFF);
		if (segment != null && segment.cid == cid && offset >= segment.start && offset < segment.end) {
			return true;
		}
		for (Segment n : notes) {
			if (n.cid == cid && offset >= n.start && offset < n.end) {
				segment = n;
				return true;
			}
		}
		return false;
	}

	/** {left, top, width, height} of the character cell at (left, top). */
	@Implementation
	protected int[] getRectLeftTopWidthHeight(float left, float top) {
		int column = (int) ((left - padding[0]) / fontPx);
		int row = (int) ((top - padding[1]) / lineHeight());
		return new int[] { (int) (padding[0] + column * fontPx), (int) (padding[1] + row * lineHeight()), (int) fontPx,
				(int) lineHeight() };
	}

	@Implementation
	protected boolean getSelectedSegment() {
		return segment != null;
	}

	/** The selected segment's text, else the selection's. */
	@Implementation
	protected String getSelectedSegmentText() {
		if (segment != null) {
			return chapter(segment.cid).text.substring(segment.start, segment.end);
		}
		if (selA == ReaderModel.INVALID_POS) {
			return "";
		}
		return chapter((int) (selA >> 16)).text.substring((int) (selStartPos() & 0xFFFF), (int) (selEndPos() & 0xFFFF));
	}

	@Implementation
	protected int getSegmentsCid() {
		return segment == null ? 0 : segment.cid;
	}

	@Implementation
	protected int getSegmentStringStart() {
		return segment == null ? 0 : segment.start;
	}

	@Implementation
	protected int getSegmentStringEnd() {
		return segment == null ? 0 : segment.end;
	}

	@Implementation
	protected String getSelectedSegmentInfo() {
		return segment == null ? "" : segment.info;
	}

	@Implementation
	protected boolean getSelectedSegmentInfoIsEmpty() {
		return segment == null || segment.info.isEmpty();
	}

	@Implementation
	protected int getSelectedSegmentId() {
		return segment == null ? -1 : segment.id;
	}

	/** The Java side has just written the new note's row: the segment takes its quote and time. */
	@Implementation
	protected void setSelectedSegmentId(int id) {
		segment.id = id;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select quote, atime from book_note where id=?", new String[] { String.valueOf(id) });
		if (c.moveToFirst()) {
			segment.quote = c.getString(0);
			segment.atime = c.getString(1);
		}
		c.close();
		db.close();
	}

	@Implementation
	protected void setSegmentInfo(String info) {
		segment.info = info;
		keepNote(segment);
	}

	@Implementation
	protected void setSelectedSegmentPublic(boolean isPublic) {
		segment.isPublic = isPublic;
		keepNote(segment);
	}

	/** Notes live in book_note: the segment's whole row, as the engine knows it. */
	void keepNote(Segment n) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("replace into book_note(id,uid,cid,ref_start,ref_end,info,quote,atime,public) values(?,?,?,?,?,?,?,?,?)",
				new Object[] { String.valueOf(n.id), uid, String.valueOf(n.cid), String.valueOf(n.start),
						String.valueOf(n.end), n.info, n.quote, n.atime, n.isPublic ? "1" : "0" });
		db.close();
	}

	/** A selection not yet a note lives only in memory: there is no row to remove. */
	@Implementation
	protected void removeLineInDatabase() {
	}

	/** The selected segment becomes a note of the page. */
	@Implementation
	protected void changeLineToNote() {
		notes.add(segment);
		clearSelection();
	}

	@Implementation
	protected boolean clearSelected() {
		segment = null;
		clearSelection();
		return true;
	}
}
