/*
 * FrameLayout that inflates a title bar, a back area and a ProgressWebView, then sets up that web
 * view for JavaScript, zoom and overview-mode display. Every constructor stores the context and
 * calls init, so the child views exist before setData sets a page title and loads an address.
 * Links tapped inside the page load in the same web view and are not handed to another app.
 */
package org.zentarix.ebook.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;

@EView public class MyWebView extends FrameLayout {

	public Context mContext;

	public View view;

	private TextView title;

	private ProgressWebView content;

	private RelativeLayout back;

	public Handler handler;

	public MyWebView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	@SuppressLint("NewApi") private void init() {
		// Passing this layout as the root attaches the inflated children to it, and the returned
		// view is this layout itself.
		view = LayoutInflater.from(mContext).inflate(R.layout.mywebview, this);
		title = (TextView) view.findViewById(R.id.tv_title);
		content = (ProgressWebView) view.findViewById(R.id.webview);
		back = (RelativeLayout) view.findViewById(R.id.back);
		WebSettings webSettings = content.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Single-column layout together with the wide viewport and overview mode fits the page
		// width to the screen.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		content.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this web view.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {

			}
		});
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置标题并加载 URL（URL 需要完整）
	 */
	public void setData(String pageTitle, String url) {
		title.setText(pageTitle);
		content.loadUrl(url);
	}
}
