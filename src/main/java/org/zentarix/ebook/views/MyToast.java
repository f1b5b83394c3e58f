/*
 * Shows a custom toast built from the tooltip layout, placed a sixth of the screen height above
 * center, and closes it after 800 ms. makeText stores the toast and a new Timer in static fields.
 * The timer thread sends a message to the static handler, which cancels the stored toast on the
 * handler's thread and clears isShowing.
 */
package org.zentarix.ebook.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.zentarix.ebook.R;

public class MyToast {
	public static boolean isShowing = false;
	static Timer timer;
	static Toast toast;
	static Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			toast.cancel();
			isShowing = false;
		}
	};

	/**
	 * The context must be an Activity; any other Context fails this cast with a
	 * ClassCastException.
	 */
	static int getHeight(Context c) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static Toast makeText(final Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.tooltip, null);

		AlphaAnimation alpha = new AlphaAnimation(1, 0);

		AnimationSet animationSet = new AnimationSet(true);

		// The duration argument sets the fade-out length in milliseconds, not how long the toast
		// stays up; the 800 ms timer below decides that.
		alpha.setDuration(duration);

		animationSet.addAnimation(alpha);

		v.startAnimation(animationSet);

		TextView tv = (TextView) v.findViewById(R.id.tooltiptext);
		tv.setPadding(10, 0, 10, 0);
		tv.setText(text);

		toast.setView(v);
		// The offset is negative, so the toast sits above the vertical center; on a display 1920
		// pixels tall it moves up by 320 pixels.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, -getHeight(context) / 6);

		// Only the latest toast is kept here, so a timer still pending from an earlier call will
		// cancel this newer toast.
		MyToast.toast = toast;

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 800);
		isShowing = true;
		return toast;
	}
}
