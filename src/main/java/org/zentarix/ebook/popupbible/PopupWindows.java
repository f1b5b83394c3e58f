package org.zentarix.ebook.popupbible;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of QuickAction: holds the PopupWindow and the window manager the popup is placed with.
 * The subclass sets the content view, then calls preShow before it shows mWindow.
 */
public class PopupWindows {
	protected PopupWindow mWindow;
	protected WindowManager mWindowManager;

	public PopupWindows(Context context) {
		mWindow = new PopupWindow(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The window gets no background of its own, so only the content view is drawn. Touches
	 * outside it reach the window's touch interceptor as ACTION_OUTSIDE.
	 */
	protected void preShow() {
		mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mWindow.setTouchable(true);
		mWindow.setFocusable(false);
		mWindow.setOutsideTouchable(true);
	}

	public void setContentView(View root) {
		mWindow.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
