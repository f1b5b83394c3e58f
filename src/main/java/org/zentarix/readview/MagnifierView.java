/*
 * Draws a round lens that shows the reader page around a touch point at 1.2 times its size, then
 * lays a magnifier frame bitmap over it. setPoint stores the point and the ReadView whose current
 * page and title paint are used, then invalidates. ReadView's onDraw translates its own canvas and
 * calls draw on this view, so the lens appears above the finger. The page itself comes from the
 * shared reader model in TouchPageView and is skipped while that model's pointer is 0; the frame
 * is still drawn whenever currentPage is not negative.
 */
package org.zentarix.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.zentarix.ebook.R;
import org.zentarix.ebook.views.FontSettingView;
import org.zentarix.util.Utils;

public class MagnifierView extends View {
	public int mCurrentX = 0;
	public int mCurrentY = 0;
	
	/**
	 * Lens radius in pixels, 60dp. The clip circle and the frame size, a square of 2 * RADIUS,
	 * both follow from it.
	 */
	public int RADIUS = 0;
	
	private Path clip;
	private ReadView readView;
	private Context mcontext;
	
	public MagnifierView(Context context, ReadView readView) {
		super(context);

        this.readView = readView;
		init(context);
	}
	
	private void init(Context context) {
		mcontext = context;

        RADIUS = (int) Utils.dipTopx(mcontext, 60);
        clip = new Path();
        // A circle centered at (RADIUS, RADIUS) keeps the lens inside the square from 0 to 2 *
        // RADIUS in this view's coordinates.
        clip.addCircle(RADIUS, RADIUS,  RADIUS, Path.Direction.CW);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);

        // Puts the touch point, scaled by 1.2, at the lens center. With RADIUS 180 and a touch at
        // (100, 300), the shift is (60, -180), and 60 + 1.2 * 100 = 180 and -180 + 1.2 * 300 =
        // 180.
        canvas.translate(RADIUS  - mCurrentX * 1.2f, RADIUS - mCurrentY * 1.2f);

        int currentPage = readView.currentPage;
        Paint titlePaint = readView.titlePaint;
		if(currentPage >= 0){

            if(TouchPageView.getReaderModel().getPointer() != 0) {
                float titleX = Utils.dipTopx(mcontext, 20);
                float titleY = Utils.dipTopx(mcontext, 30);

                canvas.scale(1.2f, 1.2f);

                int mTextColor = mcontext.getResources().getColor(FontSettingView.getReadBackgroud());

                // Only the RGB parts of the reading background color are used, and alpha is forced
                // to 255, so the lens is opaque.
                canvas.drawARGB(255, Color.red(mTextColor), Color.green(mTextColor), Color.blue(mTextColor));

                TouchPageView.getReaderModel().drawPage(canvas, RADIUS * 2, RADIUS * 2, currentPage);
                canvas.drawText(TouchPageView.getReaderModel().getPageTitle(currentPage, true), titleX, titleY, titlePaint);

            }
            // Undoes the clip, shift and scale, so the frame below is drawn in plain view
            // coordinates.
            canvas.restore();

            Bitmap topbitmap = ((BitmapDrawable) mcontext.getResources().getDrawable(R.drawable.magnifier)).getBitmap();
            Matrix matrix2 = new Matrix();
            // The division is integer division before the rounding, and the result is read as
            // hundredths. With RADIUS 180 and a 300px bitmap, 36000 / 300 = 120, which gives 1.20.
            float scaleWidht2 = (float) (Math.round(RADIUS * 2 * 100 / topbitmap.getWidth()) / 100.0);
            float scaleHeight2 = (float) (Math.round(RADIUS * 2 * 100 / topbitmap.getHeight()) / 100.0);
            matrix2.postScale(scaleWidht2, scaleHeight2);

            Bitmap newbitmapTop = Bitmap.createBitmap(topbitmap, 0, 0, topbitmap.getWidth(),topbitmap.getHeight(), matrix2, true);
            canvas.save();
            canvas.drawBitmap(newbitmapTop, 0, 0, null);
            canvas.restore();
		}
	}
	
	/**
	 * x and y are in the page's own coordinates. The lens is redrawn on the next frame.
	 */
	public void setPoint(int x, int y, ReadView readView) {
		this.mCurrentX = x;
		this.mCurrentY = y;

        this.readView = readView;
		invalidate();
	}
}
