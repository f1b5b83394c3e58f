package org.zentarix.readview;

import android.content.res.AssetManager;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Map;

import org.zentarix.ebook.entity.ContentSearchResult;
import org.zentarix.util.PointerHandle;

/**
 * Java side of the native reader. Every method but the constructor, search,
 * getBookTitleWithString and getPageElement is native, and calling one before the library is
 * loaded throws UnsatisfiedLinkError. Views skip drawing while getPointer() is 0.
 */
public class ReaderModel extends PointerHandle {
	/**
	 * A position that is no character: getSelStart() with no selection, getPosition() off the text.
	 */
	public static final long INVALID_POS = -1;

	/**
	 * The native side sets it to 0 when a selection starts and to 2 when none is open; the popup
	 * handler shows nothing while it is 2 and sets it to 2 once it has shown the popup.
	 */
	public static int popupWindowTimerTag = 0;

	/**
	 * Set by the native side: the book loaded, and the section of the current page.
	 */
	public int bookId;
	public int catelogId;
	public int targetFocusPos;
	public int targetFocusSegAddr;
	public boolean hasLongPressCommand = false;
	public boolean isCopyRuningActiond = false;

	/**
	 * Results of the last search(), read through TouchPageView.getResultList().
	 */
	ArrayList<ContentSearchResult> resultList = new ArrayList<ContentSearchResult>();

	public ReaderModel() {
		super();
	}

	
	/**
	 * Static, so it is called once on the class, not per model.
	 */
	public static native void initAsset(AssetManager assetManager);
	
	public native void loadFile(int format, String docFile, String tmpFileName, int pageWidth, int pageHeight, int titleHeight, int imageMargin, int marginBottom, float marginAround, float[] toc);
	public native float getPercent();
	public native int loadPercent(float percentInFile);
	public native boolean getNextPage();
	public native boolean getPrevPage();
	public native int getCurrentPageIndex();
	public native int getPageNumber();
	/**
	 * ReadView passes its own size and an index already checked against getPageNumber().
	 * MagnifierView passes 2 * RADIUS for both sizes on a translated and 1.2-scaled canvas.
	 */
	public native void drawPage(Canvas bitmap, int width, int heigth, int index);
	public native boolean getSelectedSegment();
	public native void selStart( float xpos, float ypos, int flags);
	public native void selMove( float xpos, float ypos, int flags);
	public native void selEnd( float xpos, float ypos, int flags);
	public native String getTitle(int index, boolean containPagenubmber);
	/**
	 * Both views call this with true and draw the result. ReadView shortens it to fit the screen
	 * width.
	 */
	public native String getPageTitle(int index, boolean containPagenubmber);
	public native String getPageTitleParent(int index);
	public native int getSelectedSegmentId();
	public native void setSelectedSegmentId(int chapterId);
	public native String getSelectedSegmentInfo();
	public native boolean getSelectedSegmentInfoIsEmpty();
    public native String getSelectedSegmentText();
    public native void setSelectedSegmentPublic(boolean isPublic);
	public native void setSegmentInfo(String mSegInfo);
	public native int getSegmentsCid();
	public native int getSegmentStringStart();
	public native int getSegmentStringEnd();
	public native boolean hasBookMark();
	public native boolean hasBookMark(int currentIndex);
	public native void addBookMark();
	public native void removeBookMark();
	public native void updateBookmarks();
	public native void removeSelectedSegment();
	public native String getAnnotation(float xpos, float ypos, int index);
	public native boolean isAnnotation(float xpos, float ypos, int index);
	public native boolean isBibleReference(float xpos, float ypos, int index);
	public native String getBibleReference(float xpos, float ypos, int index);
	public native int[] getBibleReferenceRect(float xpos, float ypos, int index);
	public native String getRefText(int start, int end, int index);
	public native int loadFirstChapter(int bibleId, int bookId);
	public native int[] getRectLeftTopWidthHeight(float left, float top);
	
	public native int setFontColor(boolean isNight);
	public native int setFontSize(int level, int isFirst);
	public native int setLineSpace(int middle, int isFirst);
	public native int setFontDefaultSize(int defaultSize);
	public native int getFontSize();

	public native void changeLineToNote();
	public native void removeLineInDatabase();
	public native void writeSyncNotes(String userDataPath);
	public native void writeSyncBookmarks(String userDataPath);

	public native void deleteReaderModel();

	public native boolean checkInSegments(float xpos, float ypos, int index);
	public native boolean checkInNotes(float xpos, float ypos, int index);
	public native boolean clearSelected();
	public native ArrayList<ContentSearchResult> getContentSearch(String name);

	/**
	 * Shows or hides the selection on the page.
	 */
	public native void setFoucs(boolean isFocus);
	/**
	 * Selection ends as positions in the book, INVALID_POS when nothing is selected.
	 */
	public native long getSelStart();
	public native long getSelEnd();
	public native void clearSelection();
	/**
	 * Starts a selection at (xpos, ypos) on page index; (0, 0, -1, -1) drops the selection.
	 */
	public native void selStart(float xpos, float ypos, int index, int flags);
	/**
	 * Position packed for the server: bits 16 and up hold the character offset in its chapter.
	 * A position in the book holds the section's cid in bits 16 and up and that offset below.
	 */
	public native int getCursorHexCoordinate(long position);
	/**
	 * Position of the character at (xpos, ypos) on page index, INVALID_POS if there is none.
	 */
	public native long getPosition(float xpos, float ypos, int index);
	public native float getXPosition(long position);
	public native float getYPosition(long position);
	public native String getBookFileTitle();
	public native int getCurrentChapterIdWithPageIndex(int index);
	/**
	 * Text of the page holding pointer.
	 */
	public native String getPageContent(int pointer, String keyword, boolean moveToPage);
	/**
	 * Makes the page holding pointer the current page.
	 */
	public native void setPage(long pointer);

	public void search(String key) {
		resultList = getContentSearch(key);
	}

	/**
	 * Title of the chapter of page index, looked up by chapter id in titleMap, which keeps each
	 * title once asked.
	 */
	public String getBookTitleWithString(Map<Integer, String> titleMap, int index) {
		int chapterId = getCurrentChapterIdWithPageIndex(index);
		if (!titleMap.containsKey(chapterId)) {
			titleMap.put(chapterId, getTitle(chapterId, false));
		}
		return titleMap.get(chapterId);
	}

	public Element getPageElement(int index) {
		return new Element(this, index);
	}
	
}
