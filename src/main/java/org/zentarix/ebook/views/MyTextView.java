/*
 * TextView that draws a one-pixel line along its bottom edge after the normal text is drawn;
 * setPaintColor can change the line color at runtime.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	private Paint mPaint;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStrokeWidth(1f);
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The y coordinate is height minus one, so the line falls on the last visible pixel row
		// instead of just below the view.
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
		// invalidate triggers a redraw, so the new color shows without waiting for some other
		// change.
		invalidate();
	}
}
