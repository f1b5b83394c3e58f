package org.zentarix.bookstore.fragments;

import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyWebView;
import org.zentarix.util.Utils;

/**
 * 书城文章页面: shows the page of one home-page article. setData must be called before the view is
 * created, because init loads the page at once.
 */
@EFragment(R.layout.article_layout)
public class ArticleFragment extends BaseFragment {

	@ViewById
	MyWebView articleWebView;

	/**
	 * The back bar inside MyWebView's own title bar. Its click is bound here after MyWebView has set
	 * its empty listener, so this one takes over.
	 */
	@ViewById
	RelativeLayout back;

	@InstanceState
	String articleTitle;
	@InstanceState
	String articleHref;

	@AfterViews
	void init() {
		// The href is loaded as given, so it must be a complete address.
		articleWebView.setData(articleTitle, articleHref);
	}

	@Click
	void back() {
		Utils.fragmentBack(mActivity);
	}

	public void setData(String title, String href) {
		articleTitle = title;
		articleHref = href;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书城文章界面");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书城文章界面");
		MobclickAgent.onPause(mActivity);
	}
}
