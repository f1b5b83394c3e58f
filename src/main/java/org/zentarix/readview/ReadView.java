/*
 * Draws one book page from the shared reader model, with its chapter title at the top left,
 * shortened to fit the screen. It also overlays the magnifier while TouchPageView reports that it
 * is showing. currentPage picks the page, and the selection getters pass straight through to the
 * model. init must run before onDraw, because it creates titlePaint and reads the screen width.
 */
package org.zentarix.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import org.androidannotations.annotations.EView;
import org.zentarix.util.Utils;

@EView
public class ReadView extends View {


	protected WindowManager mWindowManager;

	private Context mContext;

	/**
	 * Index of the page to draw. onDraw draws nothing if it is negative or greater than
	 * getPageNumber() - 1.
	 */
	public int currentPage = 0;

    public Paint titlePaint;
    /**
     * Same 60dp as MagnifierView's radius, so the lens position below matches the lens size.
     */
    private int RADIUS = 0;
    public boolean hasMagnifier = true;
    /**
     * Display width, read once in init. It caps the title width, not getWidth().
     */
    private int srceenWidth = 0;
    int screenWidth, screenHeight;

    public ReadView(Context context, int currentPage) {
		super(context);
		this.currentPage = currentPage;
        init(context);
	}
	
	public ReadView(Context context, AttributeSet attrs, int currentPage) {
		super(context, attrs);
        this.currentPage = currentPage;
		init(context);
	}
	
	public ReadView(Context context, AttributeSet attrs, int defStyle, int currentPage) {
		super(context, attrs, defStyle);
        this.currentPage = currentPage;
        init(context);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	void init(Context context) {
		mWindowManager = (WindowManager) context.getSystemService("window");
		mContext = context;

		titlePaint = new Paint();
		titlePaint.setColor(0xffbe7342);
		titlePaint.setTextSize(Utils.dipTopx(mContext, 12));

        RADIUS = (int) Utils.dipTopx(mContext, 60);

        srceenWidth = mWindowManager.getDefaultDisplay().getWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        // A model pointer of 0 means nothing is loaded, so the page, the title and the magnifier
        // are all skipped.
        if(TouchPageView.getReaderModel().getPointer() == 0 ){
            return;
        }

        ReaderModel currentReaderModel = TouchPageView.getReaderModel();
        if (currentPage <0 || currentReaderModel == null || titlePaint == null || getCurrentPage() > currentReaderModel.getPageNumber() - 1) {
            return;
        }

        if(TouchPageView.getReaderModel().getPointer() != 0) {
            float titleX = Utils.dipTopx(mContext, 20);
            float titleY = Utils.dipTopx(mContext, 30);
            currentReaderModel.drawPage(canvas, getWidth(), getHeight(), currentPage);

            String title = TouchPageView.getReaderModel().getPageTitle(currentPage, true);
            Rect bounds = new Rect();
            titlePaint.getTextBounds(title, 0, title.length(), bounds);
            int titleWidth = bounds.width();
            // Title space is the screen width minus 42dp.
            int maxWidth = srceenWidth - (int) Utils.dipTopx(mContext, 42);
            // average glyph width, used to estimate how many characters fit
            int charWidth = title.length() == 0 ? 0 : titleWidth / title.length();
            // The cut uses the average glyph width. A 40-char title 800px wide gives charWidth 20;
            // with maxWidth 600, 30 chars are kept and then "..." is added. An empty title leaves
            // charWidth 0 and is skipped.
            if(titleWidth > maxWidth && charWidth != 0) {
                int showLength = Math.min(maxWidth / charWidth, title.length());
                title = title.substring(0, showLength) + "...";
            }
            canvas.drawText(title, titleX, titleY, titlePaint);
        }

        if(TouchPageView.isMagnifierShow && hasMagnifier) {
            canvas.save();
            // The lens is centered on the touch horizontally, and its bottom edge sits at the
            // touch. It is never placed higher than -RADIUS / 2 (integer division). With RADIUS
            // 180 and a touch at y 200, 200 - 360 = -160 is below -90, so -90 is used.
            if(TouchPageView.magnifierView.mCurrentY - RADIUS * 2 < RADIUS * -1 / 2)
                canvas.translate(TouchPageView.magnifierView.mCurrentX - RADIUS, RADIUS * -1 / 2);
            else
                canvas.translate(TouchPageView.magnifierView.mCurrentX - RADIUS, TouchPageView.magnifierView.mCurrentY - RADIUS * 2);
            // View.draw runs the magnifier's onDraw onto this canvas, already shifted.
            TouchPageView.magnifierView.draw(canvas);
            canvas.restore();
        }
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * The selected text.
	 */
	public String getCopyText() {
		return TouchPageView.getReaderModel().getSelectedSegmentText();
	}

	public long getSelStart() {
		return TouchPageView.getReaderModel().getSelStart();
	}

	public long getSelEnd() {
		return TouchPageView.getReaderModel().getSelEnd();
	}
}
