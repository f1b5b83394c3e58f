/*
 * Toggle switch view drawn from three bitmaps: an on background, an off background and a knob.
 * onTouch records the finger's x in nowX while a drag is underway (onSlip), decides the state on
 * release, tells the OnChangedListener and invalidates. onDraw then picks a background and snaps
 * the knob to one end. init must run before any draw or touch, since both read the bitmaps' sizes.
 * setChecked changes state without a redraw, while setStatus redraws but leaves nowX unchanged.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;

@EView
public class SlideSwitch extends View implements OnTouchListener {

	/** 是否在滑动 */
	private boolean onSlip = false;
	/** X位置 */
	private float nowX, downX;
	/** 当前开关状态 */
	private boolean nowStatus = false;
	/** 监听器 */
	private OnChangedListener listener;
	/** 背景与滑块图片 */
	private Bitmap bg_on, bg_off, slipper_btn;

	/**
	 * 构造方法
	 */
	public SlideSwitch(Context context) {
		super(context);
		init(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public boolean getStatus() {
		return nowStatus;
	}

	public void init(Context context) {
		bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.pic_switch_open);
		bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.piv_switch_close);
		slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.pic_slide_btn);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = nowX;
		float y = 0f;
		/** 背景 */
		if (nowX < (bg_on.getWidth() / 2)) {
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);
		}
		// While dragging, the knob is centred on the finger and capped at the background's right
		// edge. Otherwise it sits at the end that matches nowStatus, and the background drawn from
		// nowStatus covers the one picked from nowX.
		if (onSlip) {
			if (nowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
			} else {
				x = nowX - slipper_btn.getWidth() / 2;
			}
		} else {
			if (nowStatus) {
				x = bg_on.getWidth() - slipper_btn.getWidth();
				canvas.drawBitmap(bg_on, matrix, paint);
			} else {
				x = 0;
				canvas.drawBitmap(bg_off, matrix, paint);
			}

		}
		// Snaps the knob to one end: positions left of half the free travel go to 0, and the rest
		// go to the right end. Example: background 100 wide and knob 40 leave a travel of 60; x =
		// 25 is below 30, so it becomes 0, and x = 35 becomes 60.
		if (x < 0) {
			x = 0;
		} else if (x < (bg_on.getWidth() - slipper_btn.getWidth()) / 2) {
			x = 0;
		} else if (x > (bg_on.getWidth() - slipper_btn.getWidth())) {
			x = bg_on.getWidth() - slipper_btn.getWidth();
		} else if (x >= (bg_on.getWidth() - slipper_btn.getWidth()) / 2) {
			x = bg_on.getWidth() - slipper_btn.getWidth();
		}
		canvas.drawBitmap(slipper_btn, x, y, paint);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press beyond the off bitmap's width or height is not handled and leaves onSlip and
			// nowX unchanged.
			if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight())
				return false;
			onSlip = true;
			downX = event.getX();
			nowX = downX;
			break;
		case MotionEvent.ACTION_UP:
			// A release at or right of the midpoint, or past the right edge after a drag, turns
			// the switch on; one left of the midpoint turns it off. Example: with width 100, a
			// release at 60 turns it on and one at 30 turns it off. A release past the edge with
			// no drag keeps the old status.
			if ((event.getX() >= (bg_on.getWidth() / 2) && event.getX() <= bg_on.getWidth()) || (onSlip && event.getX() >= bg_on.getWidth())) {
				nowStatus = true;
				nowX = bg_on.getWidth();
			} else if (event.getX() < bg_on.getWidth() / 2) {
				nowStatus = false;
				nowX = 0;
			}
			onSlip = false;
			// Called on every release, even when nowStatus did not change.
			if (listener != null) {
				listener.OnChanged(SlideSwitch.this, nowStatus);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Moves nowX to match, but without invalidate the change shows only on the next redraw.
	 */
	public void setChecked(boolean nowStatus) {
		if (nowStatus)
			nowX = bg_off.getWidth();
		else
			nowX = 0;
		this.nowStatus = nowStatus;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setStatus(boolean nowStatus) {
		this.nowStatus = nowStatus;
		invalidate();
	}

	public interface OnChangedListener {
		public abstract void OnChanged(SlideSwitch slideSwitch, boolean checkState);
	}
}
