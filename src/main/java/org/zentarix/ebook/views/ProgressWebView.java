/*
 * WebView with a thin horizontal ProgressBar laid over its top edge. The nested WebChromeClient
 * updates the bar while a page loads and hides it at 100 percent. onScrollChanged moves the bar by
 * the scroll offset, so it stays at the visible top edge.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Uses AbsoluteLayout params: full width, 10 pixels high, at x 0 and y 0. WebView inherits
		// these params from AbsoluteLayout, and their x and y are what onScrollChanged updates.
		progressbar.setLayoutParams((LayoutParams) new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 10, 0, 0));
		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			if (newProgress == 100) {
				progressbar.setVisibility(GONE);
			} else {
				// A new load after a finished one shows the bar again, since reaching 100 hid it.
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// Setting x and y to the scroll offsets pins the bar to the visible top-left corner;
		// scrolled 300 pixels down, it is placed at y 300.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
