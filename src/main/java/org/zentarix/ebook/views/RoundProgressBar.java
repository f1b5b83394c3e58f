package org.zentarix.ebook.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;

/**
 * A round progress indicator. From the top, clockwise, it draws progress / max of a full turn:
 * as an arc of Paint_Width in Paint_Color, or with fill as a filled sector set in by
 * Inside_Interval. Show_Bottom draws the full ring underneath in a light grey.
 */
@EView
public class RoundProgressBar extends View {

	private int max = 100;
	private boolean fill = false;
	private float paintWidth;
	private int paintColor = 0xFF3A9BE0;
	private boolean showBottom = true;
	private float insideInterval = 0;

	private float progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
		init(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paintWidth = 3 * context.getResources().getDisplayMetrics().density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
			max = a.getInteger(R.styleable.RoundProgressBar_max, max);
			fill = a.getBoolean(R.styleable.RoundProgressBar_fill, fill);
			paintWidth = a.getDimension(R.styleable.RoundProgressBar_Paint_Width, paintWidth);
			paintColor = a.getColor(R.styleable.RoundProgressBar_Paint_Color, paintColor);
			showBottom = a.getBoolean(R.styleable.RoundProgressBar_Show_Bottom, showBottom);
			insideInterval = a.getDimension(R.styleable.RoundProgressBar_Inside_Interval,
					insideInterval);
			a.recycle();
		}
		paint.setColor(paintColor);
		paint.setStrokeWidth(paintWidth);
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		bottomPaint.setColor(0xFFDDDDDD);
		bottomPaint.setStrokeWidth(paintWidth);
		bottomPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * progress counts out of max (100 unless set in the layout), e.g. a download's percent.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval, so half its width keeps the ring inside the view.
		float inset = paintWidth / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (showBottom) {
			canvas.drawArc(oval, 0, 360, false, bottomPaint);
		}
		float sweep = 360 * progress / max;
		if (fill) {
			oval.inset(inset + insideInterval, inset + insideInterval);
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}
}
