package org.zentarix.readview;

import android.content.res.AssetManager;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.zentarix.ebook.entity.ContentSearchResult;
import org.zentarix.util.PointerHandle;

/**
 * Java side of the native reader. Every method but the constructor is native, and calling one
 * before the library is loaded throws UnsatisfiedLinkError. Views skip drawing while getPointer()
 * is 0.
 */
public class ReaderModel extends PointerHandle {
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
	
}
