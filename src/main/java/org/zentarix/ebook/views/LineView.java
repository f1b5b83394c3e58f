/*
 * Draws a dashed double line across its width: 5 px dashes spaced every 8 px, one row at 4 dp and
 * one at 6 dp. The width used for drawing is recorded in onSizeChanged.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.annotations.EView;
import org.zentarix.util.Utils;

@EView
public class LineView extends View{
	private Paint linePaint;
	private int viewWidth;
	private Context mContext;
	
	public LineView(Context context) {
		super(context);
		init(context);
	}
	
	public LineView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LineView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private  void init(Context context){
		linePaint = new Paint();
		linePaint.setColor(0xff4a97dd);
		linePaint.setStrokeWidth(1);
		mContext = context;
	}
	@Override
	protected void onDraw(Canvas canvas) {
        // viewWidth / 8 is integer division, so cols holds a whole number and the middle branch
        // sets lines to that value, e.g. width 100 gives 12 dashes per row.
        float cols = viewWidth / 8;
        int lines;
        //计算能画多少条小分割线
        if(cols > ((int)cols +0.5)){
        	lines = (int) cols + 1;
        }else if(cols < ((int)cols +0.5)){
        	lines = (int) cols;
        }else {
        	lines = 0;
        }
        int spaceX=0;
        //画分割线
        for (int i = 0; i < lines; i++) {
			// The y positions come from Utils.dipTopx, so the rows sit at 4 dp and 6 dp on any
			// screen density.
			canvas.drawLine(spaceX, Utils.dipTopx(mContext, 4), spaceX+5,  Utils.dipTopx(mContext, 4), linePaint);
			canvas.drawLine(spaceX, Utils.dipTopx(mContext, 6), spaceX+5,  Utils.dipTopx(mContext, 6), linePaint);
			spaceX = spaceX+8;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The stored width is read by the next onDraw; it stays 0 until the first layout.
		this.viewWidth = w;
	}
	
	
	
	
	
}
