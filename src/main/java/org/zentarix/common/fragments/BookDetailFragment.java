/*
 * Shows one book's detail page and the actions on it. init wires the pull layout, scroll-to-bottom
 * paging, the first tab and a download receiver, then requests book/book-desc; that handler fills
 * the page through initBookDetail, passes the related books on and loads page 1 of both tabs.
 * buttonClick's second switch needs bookdescData, so sharing, collecting, the cart, buying and
 * downloading do nothing until the book has loaded. Buying chains add-order into weixin-pay and
 * reloads the book once payment succeeds. Downloads are queued in MainActivity's list and reported
 * back through downLoadBroadCast, which onDestroyView unregisters.
 */
package org.zentarix.common.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.adapter.BookCatalogAdapter;
import org.zentarix.ebook.adapter.CatalogGridAdapter;
import org.zentarix.ebook.adapter.ShoppingCartAdapter;
import org.zentarix.ebook.entity.BookCatalogDetail;
import org.zentarix.ebook.entity.BookDetailEntity;
import org.zentarix.ebook.entity.BookdescData;
import org.zentarix.ebook.entity.CatalogTocDetail;
import org.zentarix.ebook.entity.ShoppingCarData;
import org.zentarix.ebook.entity.ShoppingCarEntity;
import org.zentarix.ebook.views.BookDetailCommentView;
import org.zentarix.ebook.views.BookDetailRemarkView;
import org.zentarix.ebook.views.BookdetailLookedView;
import org.zentarix.ebook.views.DownLoadTask;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundProgressBar;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.OnScrollToBottomListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableScrollView;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

/**
 * 书籍详情: cover, name, author, rating, abstract, price, collect state, related books, the
 * reviews and remarks tabs, the catalog, buying, the cart and the download of the book.
 * setMyBookVid must be called before the view is created, because init requests the book at once.
 */
@EFragment(R.layout.book_detail)
public class BookDetailFragment extends BaseFragment implements OnRefreshListener {

	/** 书评页签 */
	private static final int USER_COMMENT_TAB = 0;
	/** 批注页签 */
	private static final int RELATED_REMARK_TAB = 1;
	/** Lines of the abstract shown while it is folded. */
	private static final int ABSTRACT_FOLD_LINES = 4;

	@ViewById
	RelativeLayout bookdetailBackBtn;
	@ViewById
	ImageView bookdetailShareBtn;
	@ViewById
	RelativeLayout bookdetailShoppingcarBtn;
	@ViewById
	PullToRefreshLayout bookdetailPullToRefreshView;
	@ViewById
	PullableScrollView myScrollView;
	@ViewById
	LinearLayout bookdetailLayout;
	@ViewById
	LinearLayout transparentLayout;
	@ViewById
	LinearLayout loadDataFaileLayout;
	@ViewById
	Button loadAgainBtn;

	@ViewById
	ImageView bookdetailBookCoverImg;
	@ViewById
	TextView bookdetailBookNameTxt;
	@ViewById
	TextView bookdetailBookAuthorTxt;
	@ViewById
	RatingBar bookdetailBookScoreRB;
	/** 价格 */
	@ViewById
	TextView messageDetailTxt;
	@ViewById
	ImageView bookdetailBookIsCollectBtn;
	@ViewById
	ImageView bookdetailBookPurchaseBtn;
	@ViewById
	View bookPurchaseLine;

	@ViewById
	RelativeLayout downloadLayout;
	@ViewById
	Button downloadBtn;
	@ViewById
	RoundProgressBar downloadBar;
	@ViewById
	TextView downloadTxt;

	@ViewById
	TextView bookdetailBookAbstractTxt;
	@ViewById
	LinearLayout bookdetailAbstractExpandBtn;
	@ViewById
	TextView bookdetailAbstractExpandBtnTxt;
	@ViewById
	ImageView bookdetailAbstractExpandBtnImg;

	@ViewById
	RelativeLayout bookdetailCatalogBtn;
	@ViewById
	LinearLayout bookdetailCatalogLayout;
	@ViewById
	RelativeLayout catalogBackBtn;
	@ViewById
	ExpandableListView bookCatalogListView;
	@ViewById
	ListView bookCatalogSpecialList;

	@ViewById
	BookdetailLookedView bookdetailLookedBook;

	@ViewById
	Button bookdetailBookReviewBtn;
	@ViewById
	TextView bookdetailUserCommentBtn;
	@ViewById
	View bookdetailUserCommentBtnUnderline;
	@ViewById
	TextView bookdetailRelatedRemarkBtn;
	@ViewById
	View bookdetailRelatedRemarkBtnUnderline;
	@ViewById
	BookDetailCommentView bookDetailCommentView;
	@ViewById
	BookDetailRemarkView bookDetailRemarkView;
	@ViewById
	ImageView bookdetailBackTopBtn;

	/** 书籍id */
	String myBookVid;
	/** Null until book/book-desc has answered. */
	BookdescData bookdescData;
	/** 目录: the volumes, and each volume's sections keyed by the volume's id. */
	ArrayList<BookCatalogDetail> groupCatalogue;
	/**
	 * Keyed by a volume's position in the toc, which is also that volume's id; initCatalog
	 * rebuilds it on every load.
	 */
	HashMap<Integer, ArrayList<BookCatalogDetail>> itemCatalogues;
	/**
	 * True while the abstract shows all its lines; each load of the book resets it to folded.
	 */
	boolean isAbstractExpand = false;

	@AfterViews
	void init() {
		// Both tab views dismiss this dialog when their requests end.
		bookDetailCommentView.setProgressDialog(progressDialog);
		bookDetailRemarkView.setProgressDialog(progressDialog);

		// Pull gestures come back to onHeaderRefresh and onFooterRefresh of this fragment.
		bookdetailPullToRefreshView.setOnRefreshListener(this);
		bookdetailPullToRefreshView.setPullOrDownAble(true);
		bookdetailPullToRefreshView.setLoadMoreVibile(false);
		bookdetailPullToRefreshView.setRefreshViewBackgroud(R.color.pull_list_head_bg);
		// The next page of the shown tab is asked for when the page is scrolled to its bottom.
		myScrollView.setOnScrollToBottomListener(new OnScrollToBottomListener() {
			@Override
			public void toBottom() {
				getMoreBookComments();
			}
		});
		// Set before any request, so the tab stored in the pull layout and the visible view agree
		// when paging first runs.
		showCommentTab(USER_COMMENT_TAB);

		// Paired with unregisterReceiver in onDestroyView.
		IntentFilter filter = new IntentFilter("org.zentarix.book");
		// Registered before the book request, so broadcasts for this vid arrive even while the
		// page is still loading.
		mActivity.registerReceiver(downLoadBroadCast, filter);

		getBookDetail();
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in init, which runs once per created view, so each view gets
		// one register/unregister pair.
		mActivity.unregisterReceiver(downLoadBroadCast);
		super.onDestroyView();
	}

	public void setMyBookVid(String myBookVid) {
		this.myBookVid = myBookVid;
	}

	void getBookDetail() {
		RequestParams params = new RequestParams();
		// myBookVid comes from setMyBookVid, which must run before init.
		params.put("vid", myBookVid);
		// bookDetailHandler dismisses this dialog in both of its callbacks.
		progressDialog.show();
		Utils.getRequest("book/book-desc", params, bookDetailHandler);
	}

	AsyncHttpResponseHandler bookDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A body whose statusCode is not 200 keeps the earlier content on screen and only
			// shows the server's message.
			BookDetailEntity entity = JSON.parseObject(responseBody, BookDetailEntity.class);
			// This is the statusCode field of the body; book/book-desc has no datas wrapper.
			if (entity.getStatusCode() == 200) {
				loadDataFaileLayout.setVisibility(View.GONE);
				bookdetailLayout.setVisibility(View.VISIBLE);
				initBookDetail(entity.getDesc());
				bookdetailLookedBook.setRelations(entity.getRelations());
				// Only a successful load asks for the tabs, so a failed reload leaves their lists
				// as they were.
				getBookComments();
			} else {
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			}
			// The covering layer is hidden whether or not the body's statusCode was 200.
			transparentLayout.setVisibility(View.GONE);
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			transparentLayout.setVisibility(View.GONE);
			bookdetailLayout.setVisibility(View.GONE);
			// The failure layout offers loadAgainBtn, which calls getBookDetail again.
			loadDataFaileLayout.setVisibility(View.VISIBLE);
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}
	};

	void initBookDetail(BookdescData desc) {
		// Stored first, because isNeedPurchase and setCollectBtn below read it.
		bookdescData = desc;
		// The cover name is appended to a fixed cover path; the 5 is passed through to
		// Utils.loadImageToView.
		Utils.loadImageToView("http://books.example/cover/w150/" + desc.getCover(),
				bookdetailBookCoverImg, 5);
		bookdetailBookNameTxt.setText(desc.getBname());
		if (desc.getAuthor() == null || desc.getAuthor().equals("")) {
			bookdetailBookAuthorTxt.setText("佚名");
		} else {
			bookdetailBookAuthorTxt.setText(desc.getAuthor());
		}
		// A null or empty point shows zero stars.
		if (desc.getPoint() != null && !desc.getPoint().equals("")) {
			// The point string is parsed as a float, e.g. "4.5" sets a rating of 4.5.
			bookdetailBookScoreRB.setRating(Float.valueOf(desc.getPoint()));
		} else {
			bookdetailBookScoreRB.setRating(0);
		}

		bookdetailBookAbstractTxt.setText(desc.getSimple_desc());
		// Every load starts folded at four lines, even a reload made while the abstract was
		// expanded.
		isAbstractExpand = false;
		bookdetailBookAbstractTxt.setMaxLines(ABSTRACT_FOLD_LINES);
		bookdetailAbstractExpandBtnTxt.setText("展开");
		bookdetailAbstractExpandBtnImg.setImageResource(R.drawable.catalog_arrow_down);

		// Bought comes first: hasPurchase "1" shows 已购买 whatever the price. Otherwise a null price
		// or one that parses to 0, e.g. "0.00", shows 免费, and any other price, e.g. "12.5", shows
		// ￥12.5.
		if ("1".equals(desc.getHasPurchase())) {
			messageDetailTxt.setText("已购买");
		} else if (desc.getPrice() == null || Double.parseDouble(desc.getPrice()) == 0) {
			messageDetailTxt.setText("免费");
		} else {
			messageDetailTxt.setText("￥" + desc.getPrice());
		}
		// A free or bought book has nothing left to buy.
		if (isNeedPurchase()) {
			bookdetailBookPurchaseBtn.setVisibility(View.VISIBLE);
			bookPurchaseLine.setVisibility(View.VISIBLE);
		} else {
			bookdetailBookPurchaseBtn.setVisibility(View.GONE);
			bookPurchaseLine.setVisibility(View.GONE);
		}

		setCollectBtn();

		// A reload resets the download area to the plain button; a running download's next
		// broadcast brings the progress back.
		downloadLayout.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.VISIBLE);
		// The book counts as downloaded when its unpacked folder exists, and that alone picks 阅读
		// or 下载.
		if (new File(getBookPath()).exists()) {
			downloadBtn.setText("阅读");
		} else {
			downloadBtn.setText("下载");
		}

		bookDetailRemarkView.setBookNameTxt(desc.getBname());
		initCatalog(desc.getToc());
	}

	/**
	 * True for a book with a price that is not bought yet.
	 */
	boolean isNeedPurchase() {
		// Needs bookdescData loaded. For example, hasPurchase "0" with price "9.9" gives true,
		// while price "0" or a null price gives false.
		return !"1".equals(bookdescData.getHasPurchase()) && bookdescData.getPrice() != null
				&& Double.parseDouble(bookdescData.getPrice()) != 0;
	}

	void setCollectBtn() {
		// isFav changes only through the collect handlers, and only when their answer's statusCode
		// is 200.
		if (bookdescData.getIsFav()) {
			bookdetailBookIsCollectBtn.setImageResource(R.drawable.book_view_btn_collect_ic_click);
		} else {
			bookdetailBookIsCollectBtn.setImageResource(R.drawable.book_view_btn_collect_ic);
		}
	}

	/**
	 * 目录: the toc is a JSON array of volumes with their sections. Sections whose labels all have
	 * three characters or fewer are shown in the grid list, any other catalog in the expandable
	 * list (the rule CatalogFragment uses).
	 */
	void initCatalog(String toc) {
		// Both are replaced before the empty check, so a book without a toc leaves empty
		// collections, and the catalog button then shows 暂无目录.
		groupCatalogue = new ArrayList<BookCatalogDetail>();
		itemCatalogues = new HashMap<Integer, ArrayList<BookCatalogDetail>>();
		if (toc == null || toc.length() == 0) {
			return;
		}
		List<CatalogTocDetail> tocDetail = JSON.parseArray(toc, CatalogTocDetail.class);
		int maxLength = 0;
		for (int i = 0; i < tocDetail.size(); i++) {
			// A volume's id is its position, which is the key of its sections.
			BookCatalogDetail group = new BookCatalogDetail();
			group.setId(i);
			group.setChapter(tocDetail.get(i).getLabel());
			groupCatalogue.add(group);
			ArrayList<BookCatalogDetail> items = new ArrayList<BookCatalogDetail>();
			if (tocDetail.get(i).getChildren() != null) {
				for (int k = 0; k < tocDetail.get(i).getChildren().size(); k++) {
					BookCatalogDetail item = new BookCatalogDetail();
					// A section's id is its cid from the toc, unlike a volume's id, which is its
					// position.
					item.setId(tocDetail.get(i).getChildren().get(k).getCid());
					item.setChapter(tocDetail.get(i).getLabel());
					item.setSection(tocDetail.get(i).getChildren().get(k).getLabel());
					items.add(item);
					// maxLength is the longest section label in the whole book. Labels "一" and
					// "二十三" give 3, which picks the grid list; "第一章" and "第十一章" give 4, which
					// picks the expandable list.
					if (item.getSection().length() > maxLength) {
						maxLength = item.getSection().length();
					}
				}
			}
			// Every volume gets an entry here, and it is empty when the volume has no children.
			itemCatalogues.put(i, items);
		}
		if (maxLength > 3) {
			bookCatalogListView.setAdapter(new BookCatalogAdapter(mActivity, groupCatalogue,
					itemCatalogues));
			bookCatalogListView.setVisibility(View.VISIBLE);
			bookCatalogSpecialList.setVisibility(View.GONE);
		} else {
			bookCatalogSpecialList.setAdapter(new CatalogGridAdapter(mActivity, groupCatalogue,
					itemCatalogues));
			bookCatalogSpecialList.setVisibility(View.VISIBLE);
			bookCatalogListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Page 1 of the reviews (type Book) and of the remarks (type Note) of this book.
	 */
	void getBookComments() {
		RequestParams commentParams = new RequestParams();
		commentParams.put("book", myBookVid);
		// The reviews and remarks requests run side by side, and each answer goes to its own
		// view's handler.
		commentParams.put("type", "Book");
		Utils.getRequest("comment/book-comments", commentParams,
				bookDetailCommentView.bookDetailCommentHandler);
		RequestParams remarkParams = new RequestParams();
		remarkParams.put("book", myBookVid);
		remarkParams.put("type", "Note");
		Utils.getRequest("comment/book-comments", remarkParams,
				bookDetailRemarkView.bookDetailRemarkHandler);
	}

	/**
	 * The page after the one the shown tab's list holds in its tag; nothing while that tag is
	 * unset.
	 */
	void getMoreBookComments() {
		RequestParams params = new RequestParams();
		params.put("book", myBookVid);
		// This reads the tab that showCommentTab stored in the pull layout.
		if (bookdetailPullToRefreshView.getCurrentTabTag() == USER_COMMENT_TAB) {
			Object page = bookDetailCommentView.bookUserCommetListView.getTag();
			if (page != null) {
				params.put("type", "Book");
				// For example, a tag of 2 asks for page "3"; the tag must parse as an integer.
				params.put("page", (Integer.parseInt(page.toString()) + 1) + "");
				progressDialog.show();
				Utils.getRequest("comment/book-comments", params,
						bookDetailCommentView.regreshBookDetailCommentHandler);
			}
		} else {
			Object page = bookDetailRemarkView.bookDetailRemarkListView.getTag();
			if (page != null) {
				params.put("type", "Note");
				params.put("page", (Integer.parseInt(page.toString()) + 1) + "");
				progressDialog.show();
				Utils.getRequest("comment/book-comments", params,
						bookDetailRemarkView.regreshBookDetailRemarkHandler);
			}
		}
	}

	/**
	 * The pull layout keeps which tab shows, so paging follows it.
	 */
	void showCommentTab(int tab) {
		bookdetailPullToRefreshView.currentTab = tab;
		if (tab == USER_COMMENT_TAB) {
			bookdetailUserCommentBtnUnderline.setVisibility(View.VISIBLE);
			bookdetailRelatedRemarkBtnUnderline.setVisibility(View.INVISIBLE);
			bookDetailCommentView.setVisibility(View.VISIBLE);
			bookDetailRemarkView.setVisibility(View.GONE);
		} else {
			bookdetailUserCommentBtnUnderline.setVisibility(View.INVISIBLE);
			bookdetailRelatedRemarkBtnUnderline.setVisibility(View.VISIBLE);
			bookDetailCommentView.setVisibility(View.GONE);
			bookDetailRemarkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the login page from the tab host, as the other pages do.
	 */
	void toLogin() {
		MyToast.makeText(mActivity, "请先登录", 200).show();
		Intent intent = new Intent(mActivity, LoginActivity_.class);
		// Started from the parent activity with request code 1, so the parent receives the result.
		mActivity.getParent().startActivityForResult(intent, 1);
		mActivity.getParent().overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}

	/**
	 * Every clickable view of the page comes here and is told apart by its id.
	 */
	@Click({ R.id.bookdetailBackBtn, R.id.bookdetailShoppingcarBtn, R.id.bookdetailBookIsCollectBtn,
			R.id.bookdetailShareBtn, R.id.bookdetailBookPurchaseBtn, R.id.downloadBtn,
			R.id.bookdetailBookReviewBtn, R.id.bookdetailAbstractExpandBtn, R.id.bookdetailCatalogBtn,
			R.id.catalogBackBtn, R.id.bookdetailUserCommentBtn, R.id.bookdetailRelatedRemarkBtn,
			R.id.bookdetailBackTopBtn, R.id.loadAgainBtn })
	void buttonClick(View view) {
		switch (view.getId()) {
		// This first switch handles the clicks that need no loaded book. Its cases break out into
		// the bookdescData check below, where they match nothing.
		case R.id.bookdetailBackBtn:
			Utils.fragmentBack(mActivity);
			break;
		case R.id.loadAgainBtn:
			getBookDetail();
			break;
		case R.id.bookdetailBackTopBtn:
			myScrollView.smoothScrollTo(0, 0);
			break;
		case R.id.bookdetailUserCommentBtn:
			showCommentTab(USER_COMMENT_TAB);
			break;
		case R.id.bookdetailRelatedRemarkBtn:
			showCommentTab(RELATED_REMARK_TAB);
			break;
		case R.id.bookdetailAbstractExpandBtn:
			if (isAbstractExpand) {
				bookdetailBookAbstractTxt.setMaxLines(ABSTRACT_FOLD_LINES);
				bookdetailAbstractExpandBtnTxt.setText("展开");
				bookdetailAbstractExpandBtnImg.setImageResource(R.drawable.catalog_arrow_down);
			} else {
				// Integer.MAX_VALUE lifts the line limit, so the whole abstract shows.
				bookdetailBookAbstractTxt.setMaxLines(Integer.MAX_VALUE);
				bookdetailAbstractExpandBtnTxt.setText("收起");
				bookdetailAbstractExpandBtnImg.setImageResource(R.drawable.catalog_arrow_up);
			}
			isAbstractExpand = !isAbstractExpand;
			break;
		case R.id.catalogBackBtn:
			bookdetailCatalogLayout.setVisibility(View.GONE);
			break;
		case R.id.bookdetailCatalogBtn:
			// The catalog is null before the first load and empty for a book without a toc; both
			// cases show 暂无目录.
			if (groupCatalogue != null && groupCatalogue.size() > 0) {
				bookdetailCatalogLayout.setVisibility(View.VISIBLE);
			} else {
				MyToast.makeText(mActivity, "暂无目录", 200).show();
			}
			break;
		case R.id.bookdetailBookReviewBtn:
			if (!Utils.isLogin()) {
				toLogin();
			} else {
				Intent intent = new Intent(mActivity, DynamiacDetailReplyActivity_.class);
				intent.putExtra("isfromBookDetail", true);
				intent.putExtra("bookid", myBookVid);
				mActivity.startActivity(intent);
				// The transition is set on the parent activity, as with the other page changes
				// here.
				mActivity.getParent().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_no_anim);
			}
			break;
		}
		// The rest act on the loaded book.
		if (bookdescData == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.bookdetailShareBtn:
			Utils.showShareDialog(mActivity, "《" + bookdescData.getBname()
					+ "》对我很有帮助，下载荣耀阅读APP链接：http://www.ebook-reader.example/download.php ，让我们一起来读它。");
			break;
		case R.id.bookdetailBookIsCollectBtn:
			if (!Utils.isLogin()) {
				toLogin();
			} else {
				RequestParams params = new RequestParams();
				params.put("vid", myBookVid);
				// The request depends on the current isFav. The flag and the icon change only when
				// the answer's statusCode is 200.
				if (bookdescData.getIsFav()) {
					Utils.postRequest("user/cancel-collect-book", params, cancelCollectHandler);
				} else {
					Utils.postRequest("user/collect-book", params, collectHandler);
				}
			}
			break;
		case R.id.bookdetailShoppingcarBtn:
			if (!Utils.isLogin()) {
				toLogin();
			} else if (isNeedPurchase() && !bookdescData.getIsCart()) {
				// Put in the cart first; the cart is shown once that succeeds.
				RequestParams params = new RequestParams();
				params.put("book", myBookVid);
				progressDialog.show();
				Utils.getRequest("pay/add-shopping-cart", params, addShoppingCartHandler);
			} else {
				getShoppingCart();
			}
			break;
		case R.id.bookdetailBookPurchaseBtn:
			if (!Utils.isLogin()) {
				toLogin();
			} else {
				ArrayList<String> books = new ArrayList<String>();
				books.add(myBookVid);
				// A single-book purchase goes straight to add-order without passing through the
				// cart.
				addOrder(books);
			}
			break;
		case R.id.downloadBtn:
			// Reading needs only the folder to exist, so a book already on the device opens with
			// no purchase or network check.
			if (new File(getBookPath()).exists()) {
				openBook();
			} else if (isNeedPurchase()) {
				MyToast.makeText(mActivity, "请先购买此书", 200).show();
			} else if (!Utils.isNetworkAvailable(mActivity)) {
				MyToast.makeText(mActivity, "请检查网络！", 200).show();
			} else {
				downloadBook();
			}
			break;
		}
	}

	AsyncHttpResponseHandler collectHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				bookdescData.setIsFav(true);
				setCollectBtn();
			}
			// The message is shown whatever the statusCode, so a refused collect still says why.
			MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "收藏失败！", 200).show();
		}
	};

	AsyncHttpResponseHandler cancelCollectHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				bookdescData.setIsFav(false);
				setCollectBtn();
			}
			MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "取消收藏失败！", 200).show();
		}
	};

	AsyncHttpResponseHandler addShoppingCartHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			// On 200 the dialog stays up, because getShoppingCart shows it again and its handler
			// dismisses it.
			MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
			if (jsonObject.getInteger("statusCode") == 200) {
				bookdescData.setIsCart(true);
				getShoppingCart();
			} else {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}
	};

	void getShoppingCart() {
		progressDialog.show();
		// No params are sent, so the cart that comes back is not tied to this book.
		Utils.getRequest("pay/get-shopping-cart", shoppingCartHandler);
	}

	AsyncHttpResponseHandler shoppingCartHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			progressDialog.dismiss();
			ShoppingCarEntity entity = JSON.parseObject(responseBody, ShoppingCarEntity.class);
			if (entity.getStatusCode() == 200) {
				showShoppingCart(entity.getDatas());
			} else {
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}
	};

	/**
	 * 购物车: the rows delete themselves or move to the favourites; 结算 orders the books left in
	 * the cart.
	 */
	void showShoppingCart(ArrayList<ShoppingCarData> datas) {
		// An empty cart shows a toast instead of an empty dialog.
		if (datas == null || datas.size() == 0) {
			MyToast.makeText(mActivity, "购物车是空的", 200).show();
			return;
		}
		final ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter(mActivity, datas);
		ListView shoppingCartListView = new ListView(mActivity);
		shoppingCartListView.setAdapter(shoppingCartAdapter);
		// A row deleted or moved to the favourites leaves the cart; this book may be that row.
		shoppingCartAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				boolean isCart = false;
				for (ShoppingCarData data : shoppingCartAdapter.getDatas()) {
					// isCart ends true if any remaining row is this book. For example, removing
					// this book's row from a two-book cart sets it false, so the cart button adds
					// the book again next time.
					isCart = isCart || data.getBook().equals(myBookVid);
				}
				bookdescData.setIsCart(isCart);
			}
		});
		new AlertDialog.Builder(mActivity).setTitle("购物车").setView(shoppingCartListView)
				.setPositiveButton("结算", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<String> books = new ArrayList<String>();
						// The rows are read when 结算 is pressed, so rows removed in the dialog are
						// not ordered, and an emptied cart orders nothing.
						for (ShoppingCarData data : shoppingCartAdapter.getDatas()) {
							books.add(data.getBook());
						}
						if (books.size() > 0) {
							addOrder(books);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 下单 for the given books (book[0], book[1], ...), then 微信支付 of that order.
	 */
	void addOrder(List<String> books) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < books.size(); i++) {
			// For example, two books give book[0]=first vid and book[1]=second vid.
			params.put("book[" + i + "]", books.get(i));
		}
		// The dialog stays up across the pay request. addOrderHandler dismisses it only when it
		// fails or is refused; weixinPayHandler dismisses it on the payment's answer.
		progressDialog.show();
		Utils.getRequest("pay/add-order", params, addOrderHandler);
	}

	AsyncHttpResponseHandler addOrderHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				RequestParams params = new RequestParams();
				// The order id is read from datas.id of the add-order answer and sent as order to
				// weixin-pay.
				params.put("order", jsonObject.getJSONObject("datas").getString("id"));
				Utils.getRequest("pay/weixin-pay", params, weixinPayHandler);
			} else {
				progressDialog.dismiss();
				MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "下单失败！", 200).show();
		}
	};

	/**
	 * The payment's answer is shown as the server gives it; a paid order reloads the book so it
	 * shows as bought.
	 */
	AsyncHttpResponseHandler weixinPayHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			progressDialog.dismiss();
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
			if (jsonObject.getInteger("statusCode") == 200) {
				// Reloading brings a new hasPurchase, so the price shows 已购买 and the buy button
				// goes away.
				getBookDetail();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "支付失败！", 200).show();
		}
	};

	/**
	 * The folder a downloaded book is unpacked to, e.g. filesDir + "/data/book42/" for vid 42.
	 */
	String getBookPath() {
		return mActivity.getFilesDir().getAbsolutePath() + "/data/book" + myBookVid + "/";
	}

	/**
	 * Opens the downloaded book in the reader, as the bookshelf does.
	 */
	void openBook() {
		String path = getBookPath();
		// The vid must parse as an integer here; the two zeros are passed through to TouchPageView
		// as they are.
		TouchPageView.setFilePath(path, Integer.parseInt(myBookVid), 0, 0);
		Intent intent = new Intent(mActivity, ReadInterfaceActivity_.class);
		intent.putExtra("vid", myBookVid);
		intent.putExtra("filePath", path);
		intent.putExtra("bookname", bookdescData.getBname());
		intent.putExtra("bookabstract", bookdescData.getSimple_desc());
		startActivity(intent);
		mActivity.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Starts the download as the purchased-books list does: the task is kept in MainActivity's
	 * download list, and its progress comes back through downLoadBroadCast.
	 */
	void downloadBook() {
		downloadBtn.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		downloadTxt.setText("0%");
		downloadBar.setProgress(0.0F);
		// The download address carries the device id together with the vid.
		String url = "http://books.example/book/download-book?vid=" + myBookVid + "&deviceKey="
				+ Utils.getDeviceId();
		// The zip sits beside the book folders, e.g. data/42.db.zip for vid 42, while getBookPath
		// checks data/book42/.
		String zipPath = mActivity.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/data/" + myBookVid + ".db.zip";
		File tempFile = new File(mActivity.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/data/");
		// data/ is created if it is missing, before the task writes the zip into it.
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		DownLoadTask downloadTask = new DownLoadTask(mActivity, myBookVid, url, zipPath);
		// Each task is wrapped in its own one-entry map keyed by vid before it is added to
		// MainActivity's list.
		HashMap<String, DownLoadTask> downloadTaskMap = new HashMap<String, DownLoadTask>();
		downloadTaskMap.put(myBookVid, downloadTask);
		((MainActivity) mActivity.getParent()).getDownLoadList().add(downloadTaskMap);
	}

	/**
	 * Progress of this book's download; when it is done the button turns into the read button.
	 */
	BroadcastReceiver downLoadBroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for other books are ignored. myBookVid must already be set, because the
			// receiver is registered in init.
			if (!myBookVid.equals(intent.getStringExtra("myBookVid"))) {
				return;
			}
			// A missing progress extra counts as 100, and the float is cut to an int, e.g. 42.7
			// shows 42%.
			int downLoadProgress = (int) intent.getFloatExtra("downLoadProgress", 100);
			// Finish is checked before cancel. A cancelled download brings back the button with
			// whatever text it already had.
			if (intent.getBooleanExtra("isDownLoadFinish", false)) {
				downloadLayout.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.VISIBLE);
				downloadBtn.setText("阅读");
			} else if (intent.getBooleanExtra("isCancelDownLoad", false)) {
				downloadLayout.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.VISIBLE);
			} else {
				downloadBtn.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
				downloadTxt.setText(downLoadProgress + "%");
				downloadBar.setProgress(downLoadProgress);
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		// The book and both tabs are loaded again.
		bookdetailPullToRefreshView.finishRefresh(0);
		getBookDetail();
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		// Paging follows the scroll view reaching its bottom; pulling up only ends the gesture.
		bookdetailPullToRefreshView.finishLoadMore(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书籍详情界面");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书籍详情界面");
		MobclickAgent.onPause(mActivity);
	}
}
