/*
 * Runs the full-screen book reader. A native-backed page view shows the text, and overlay panels
 * are swapped in and out by toggling visibility with short animations: search, table of contents,
 * bookmarks, notes, font settings, note editing and error correction. After the views are
 * injected, init wires the search box, the brightness slider and taps on search results; the click
 * handler and the back key then move between reading, searching and the directory panels. The
 * catalog, bookmarks and notes all come from one per-book file named filePath + book id + ".db".
 * Each return to the text from search, the directory or a list tap resets the page view's touch
 * state and asks it to lay out again.
 */
package org.zentarix.ebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.bookrack.fragments.BookrackGridFragment;
import org.zentarix.ebook.adapter.ListExpandableAdapter;
import org.zentarix.ebook.adapter.PersoanlNoteAdapter;
import org.zentarix.ebook.adapter.ReadInterfaceBookMarkAdapter;
import org.zentarix.ebook.adapter.ReadInterfaceSearchAdapter;
import org.zentarix.ebook.entity.BookMark;
import org.zentarix.ebook.entity.CatalogTocDetail;
import org.zentarix.ebook.entity.PersonalNote;
import org.zentarix.ebook.views.AddNoteView;
import org.zentarix.ebook.views.ErrorCorrectionView;
import org.zentarix.ebook.views.FontSettingView;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.readview.ReaderModel;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_readinterface)
@NoTitle
public class ReadInterfaceActivity extends Activity {

	// 加载本地阅读库
	static {
		// Runs once, when the class is first loaded, so the native "book" library is present
		// before any reading code calls into it; if the library is missing, loading the class
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("book");
	}

	/**
	 * Filled from the intent extra "bookname"; the directory button later shortens this field in
	 * place for the title bar.
	 */
	@Extra("bookname")
	String bookname;

	/**
	 * Book id from the "vid" extra. It names the per-book ".db" file and is passed on to the
	 * comment screen.
	 */
	@Extra("vid")
	String myBookid;

	/**
	 * Only trimmed to 120 characters by the share button.
	 */
	@Extra("bookabstract")
	String bookabstract;

	/**
	 * 读书界面布局
	 */
	@ViewById(R.id.readLayout)
	RelativeLayout readLayout;
	/**
	 * 阅读界面中亮度调节
	 */
	@ViewById(R.id.readProgressBar)
	SeekBar readProgressBar;

	/**
	 * 返回按钮
	 */
	@ViewById(R.id.readInterfaceHeadBackBtn)
	RelativeLayout backLayoutBtn;
	/**
	 * 收藏按钮
	 */
	@ViewById(R.id.readInterfaceHeadBookmarkBtn)
	ImageButton readInterfaceHeadBookmarkBtn;

	/**
	 * 阅读界面默认的头部
	 */
	@ViewById(R.id.readInterfaceDefaultHead)
	RelativeLayout readHead;

	/**
	 * 阅读界面默认的底部
	 */
	@ViewById(R.id.readInterfaceBottomLayout)
	FrameLayout readInterfaceBottomLayout;

	/**
	 * 书名
	 */
	@ViewById
	TextView readBookNameTxt;

	/**
	 * 批注
	 */
	@ViewById
	AddNoteView addNoteView;

	/**
	 * 阅读界面搜索框头部
	 */
	@ViewById(R.id.readSearchHead)
	LinearLayout readSearchHead;

	/**
	 * 搜索内容输入框
	 */
	@ViewById(R.id.readSearchEdit)
	EditText readSearchTxt;
	/**
	 * 取消搜索按钮
	 */
	@ViewById(R.id.readSearchCancelBtn)
	Button readSearchCancelBtn;

	/**
	 * 搜索展示结果Layout
	 */
	@ViewById(R.id.readSearchResultLayout)
	RelativeLayout searchResultLayout;

	/**
	 * 搜索结果显示的ListView
	 */
	@ViewById(R.id.readSearchResultListView)
	ListView contentSearchList;
	/**
	 * Created on the first search that has results and reused afterwards, with only its list
	 * swapped.
	 */
	ReadInterfaceSearchAdapter searchAdapter;

	/**
	 * TouchPageView
	 */
	@ViewById(R.id.readInterfaceTouchPageView)
	TouchPageView touchPageView;

	/**
	 * 目录界面布局
	 */
	@ViewById(R.id.directoryLayout)
	LinearLayout directoryLayout;

	/**
	 * 目录
	 */
	@ViewById(R.id.directory_rb)
	RadioButton directory_rb;
	/**
	 * 书签
	 */
	@ViewById(R.id.bookmark_rb)
	RadioButton bookmark_rb;

	/**
	 * 目录界面中书签界面
	 */
	@ViewById(R.id.directory_bookmarks)
	LinearLayout directory_bookmarks;

	/**
	 * 目录界面中批注界面
	 */
	@ViewById(R.id.directory_note)
	LinearLayout directory_note;

	/**
	 * 目录界面中目录界面
	 */
	@ViewById(R.id.directory_directory)
	LinearLayout directory_directory;

	@ViewById(R.id.bookmarksListView)
	ListView bookmarksListView;

	@ViewById(R.id.noteListView)
	ListView noteListView;

	/**
	 * 目录页面中返回按钮
	 */
	@ViewById(R.id.directoryBackBtn)
	RelativeLayout directoryBackBtn;

	/**
	 * 设置按钮
	 */
	@ViewById(R.id.readSettingBtn)
	RelativeLayout optionsLayout;

	/**
	 * Caches what the bookmark and note panels show; they stay null until a panel is first opened.
	 */
	ArrayList<BookMark> bookMarkLists = null;
	ArrayList<PersonalNote> bookNoteLists = null;
	/** 书签list适配器 */
	ReadInterfaceBookMarkAdapter bookMarkAdpter = null;

	@Extra("filePath")
	String filePath;

	/**
	 * 当前阅读界面书签按钮
	 */
	@ViewById
	ImageView readInterfaceBookMark;

	/**
	 * 替换内容Layout
	 */
	@ViewById
	ErrorCorrectionView errorCorrectionView;

	// 目录-------------------------------

	List<Map<String, String>> gruops;
	/**
	 * Parallel to gruops: the list at index i holds the child rows of group i, and it is empty
	 * when the group has no children.
	 */
	List<List<Map<String, String>>> childs;

	/**
	 * Built on the first catalog load; later loads only replace its data.
	 */
	ListExpandableAdapter groupAdapter;

	@ViewById(R.id.expandableListView_one)
	ExpandableListView expandableListView_one;

	/**
	 * The parsed catalog. Child clicks read page pointers from it by the same group and child
	 * positions as the adapter rows.
	 */
	private List<CatalogTocDetail> listCatalog;

	/**
	 * 字体设置
	 */
	@ViewById(R.id.fontSettingLayout)
	FrameLayout fontSettingLayout;
	/**
	 * Its static getters provide the background, line spacing and font size that are saved on
	 * exit.
	 */
	@ViewById(R.id.fontSetting)
	FontSettingView fontSettingView;

	/**
	 * 阅读界面底部父frameLayout
	 */
	@ViewById(R.id.readInterfaceBottomLayout)
	FrameLayout readBottom;

	/**
	 * 阅读界面中bookContent
	 */
	@ViewById(R.id.readInterfaceBookContent)
	FrameLayout bookContentLayout;

	// 状态变量
	public static String bookChapterStr;// 当前阅读的章节
	/**
	 * Static fields set by getBookCatalogData, so they hold the last computed value for as long as
	 * the class stays loaded.
	 */
	public static int currentReadGroupPosition;// 当前阅读的章节group位置
	public static int currentReadChilildPosition;// 当前阅读的章节child位置

	/**
	 * The last non-empty keyword that was submitted.
	 */
	public static String searchKey;// 搜索的关键字
	/**
	 * 章节id对应的章节名
	 */
	public Map<Integer, String> titleMap = new HashMap<Integer, String>();
	/**
	 * The three underlines mark the active directory tab; each tab click shows one of them and
	 * hides the other two.
	 */
	@ViewById(R.id.directory_bookmarks_underline)
	View bookmarksUnderline;
	@ViewById(R.id.directory_note_underline)
	View noteUnderline;
	@ViewById(R.id.directory_directory_underline)
	View directoryUnderline;
	@ViewById(R.id.readInterfaceHeadShareBtn)
	ImageView share_img;

	@ViewById(R.id.readCommentLayout)
	LinearLayout readCommentLayout;

	int expandGroupPosition;// 当前展开的group位置
	private Animation enterRightToLeft;

	private Animation exitRightToLeft;

	private Animation enterBottomToTop;

	Animation enterTopToBottom;

	Animation exitNoChange;

	/**
	 * Static flag recomputed on each catalog load. It is true only when no child label is longer
	 * than 3 characters.
	 */
	public static boolean isSpecialExpandable = true;
	PersoanlNoteAdapter persoanlNoteAdapter;

	/**
	 * Runs once, after view injection. The asset manager is handed to the reader model first, and
	 * the animations loaded here are reused by every panel switch.
	 */
	@AfterViews
	void init() {
		ReaderModel.initAsset(getAssets());

		enterRightToLeft = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);// 从右到左进入动画

		exitRightToLeft = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);// 从左到右退出动画

		enterBottomToTop = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);// 从底部到顶部的动画

		enterTopToBottom = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_top);// 从顶部到底部的动画

		exitNoChange = AnimationUtils.loadAnimation(this, R.anim.exit_no_change);

		// 清空搜索EditText
		readSearchTxt.setText("");
		// Clears the box and gives it focus, so it is ready as soon as the search header is shown.
		readSearchTxt.requestFocus();
		readSearchTxt.requestFocusFromTouch();

		// 搜索
		readSearchTxt.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or on an Enter key press. Returning false
				// leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
								.getAction() == KeyEvent.ACTION_DOWN)) {
					// An empty box only shows a toast; the model is not searched.
					if (readSearchTxt.getText().toString().length() == 0) {

						Toast t = MyToast.makeText(ReadInterfaceActivity.this,
								"请输入关键字", Toast.LENGTH_LONG);
						t.show();
					} else {

						searchKey = readSearchTxt.getText().toString();
						// The search fills the page view's shared result list, which the code
						// below reads right after.
						TouchPageView.getReaderModel().search(readSearchTxt.getText().toString());
						// 搜索结果写到ListView中
						if (TouchPageView.getResultList().size() > 0) {
							// When there are no hits, an existing adapter still gets the empty
							// list so that old results are cleared.
							if (searchAdapter == null) {
								searchAdapter = new ReadInterfaceSearchAdapter(
										ReadInterfaceActivity.this,
										TouchPageView.getResultList());

								contentSearchList.setAdapter(searchAdapter);
							} else {
								searchAdapter
										.setSearchResultList(TouchPageView
												.getResultList());
							}

						} else {
							if (searchAdapter != null) {
								searchAdapter.setSearchResultList(TouchPageView.getResultList());
							}
							MyToast.makeText(ReadInterfaceActivity.this,
									"暂无搜索结果", Toast.LENGTH_LONG).show();
						}

					}

				}
				return false;
			}
		});

		// 亮度调节SeekBar
		readProgressBar.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The product is taken before the division, so small widths don't truncate to
				// zero. With max 255, a width of 300 and paddings of 10 each, a touch at x=140
				// gives 255*140/280 = 127.
				int progress = readProgressBar.getMax()
						* (int) event.getX()
						/ (readProgressBar.getWidth() - readProgressBar
								.getPaddingLeft()
								- readProgressBar.getPaddingRight());
				// Clamps to 0..255, so a touch left of the bar gives 0 and one past the end gives
				// 255.
				if (progress < 0) {
					progress = 0;
				}
				if (progress > 255) {
					progress = 255;
				}
				readProgressBar.setProgress(progress);
				// Applied twice: as a 0..1 ratio to the page view (127 gives about 0.5) and as the
				// raw 0..255 value to the screen brightness.
				getTouchPageView().changBrightness(
						(float) progress / 255);
				Utils.setScreenBrightness(
						readProgressBar.getProgress(),
						ReadInterfaceActivity.this);
				return false;
			}
		});

		// 搜索结果Item点击事件
		contentSearchList.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped result's start character becomes the target position; the page
				// content there is requested before addBitmap(true) redraws.
				int pointer = 0;
				// The chosen result's page start character is the pointer.
				pointer = TouchPageView.getResultList().get(position)
						.getStartChar();
				@SuppressWarnings("unused")
				String bookStringContent = TouchPageView.getReaderModel()
						.getPageContent(pointer, null, true);
				getTouchPageView().addBitmap(true);

				// 获得目标章节
				searchResultLayout.startAnimation(enterRightToLeft);
				readSearchHead.startAnimation(enterRightToLeft);

				// Hides the search panels and both reading bars, and leaves only the page content
				// visible.
				readSearchHead.setVisibility(View.GONE);
				readHead.setVisibility(View.GONE);

				bookContentLayout.startAnimation(enterRightToLeft);
				searchResultLayout.setVisibility(View.GONE);

				bookContentLayout.setVisibility(View.VISIBLE);

				readBottom.setVisibility(View.GONE);
				// Puts the page view back to touch state 0 and relayouts it. The same pair follows
				// every return to the text.
				getTouchPageView().setTouchState(0);
				getTouchPageView().requestLayout();
			}
		});

	}
	
	/**
	 * Rebuilds the two-level directory rows from the catalog and locates the current chapter. The
	 * page view at index 1 supplies currentPage, and its parent title and title choose the group
	 * and child to highlight.
	 */
	private void getBookCatalogData(List<CatalogTocDetail> listCatalog2) {
		String pageTitleParent = TouchPageView.getReaderModel()
				.getPageTitleParent(getTouchPageView().getViews().get(1).getReadView().currentPage);
		String pageTitle = TouchPageView.getReaderModel()
				.getPageTitle(getTouchPageView().getViews().get(1).getReadView().currentPage, false);

		gruops = new ArrayList<Map<String, String>>(); // group列表
		childs = new ArrayList<List<Map<String, String>>>(); // 孩子列表,每个元素为group下的一组孩子
		List<Map<String, String>> child = new ArrayList<Map<String, String>>();
		int maxLength = 0;
		// Both positions restart at 0, so the first group is expanded when no label matches.
		currentReadGroupPosition = 0;
		currentReadChilildPosition = 0;
		for (int i = 0; i < listCatalog2.size(); i++) {
			Map<String, String> group_item = new HashMap<String, String>();

			// Each group row keeps its label under "group" and its cid under "groupcid"; child
			// rows use "child" and "cid".
			group_item.put("group", listCatalog2.get(i).getLabel());
			group_item.put("groupcid", listCatalog2.get(i).getCid());
			gruops.add(group_item);
			// 记录当前阅读目录的group的position
			if (listCatalog2.get(i).getLabel().equals(pageTitleParent)) {
				currentReadGroupPosition = i;
			}
			if (listCatalog2.get(i).getChildren() != null) {
				for (int j = 0; j < listCatalog2.get(i).getChildren().size(); j++) {
					Map<String, String> child_item = new HashMap<String, String>();
					child_item.put("child", listCatalog2.get(i).getChildren()
							.get(j).getLabel());
					child_item.put(
							"cid",
							String.valueOf(listCatalog2.get(i).getChildren()
									.get(j).getCid()));
					child.add(child_item);

					// Tracks the longest child label in the whole catalog for the
					// isSpecialExpandable decision below.
					if (listCatalog2.get(i).getChildren().get(j).getLabel()
							.length() > maxLength) {
						maxLength = listCatalog2.get(i).getChildren()
								.get(j).getLabel().length();
					}
					// 记录当前阅读目录的child的position
					if (listCatalog2.get(i).getChildren().get(j).getLabel()
							.equals(pageTitle))
						currentReadChilildPosition = j;
				}
				// A list is added for every group, even an empty one, so that childs stays
				// index-aligned with gruops.
				childs.add(child);
				child = new ArrayList<Map<String, String>>();
			} else {
				childs.add(child);
				child = new ArrayList<Map<String, String>>();
			}

		}

		// A longest child label of 3 characters keeps the flag true; a label of 4 or more sets it
		// false.
		if (maxLength > 3) {
			isSpecialExpandable = false;
		} else {
			isSpecialExpandable = true;
		}
		if (groupAdapter == null) {
			groupAdapter = new ListExpandableAdapter(
					ReadInterfaceActivity.this, gruops, childs);
			expandableListView_one.setAdapter(groupAdapter);
		} else {
			groupAdapter.setAdapterData(gruops, childs);
		}
		// 展开当前阅读目录的目录
		expandableListView_one.expandGroup(currentReadGroupPosition);
		// 设置点击系统目录跳转的方法

		expandableListView_one.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming the click means tapping a group header only expands it and never
				// collapses it.
				expandableListView_one.expandGroup(groupPosition);
				return true;
			}

		});

		// 目录一级item点击事件
		expandableListView_one
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// 记录当前阅读的章节
						bookChapterStr = gruops.get(groupPosition).get("group");

						// Jumps to one before the child's start pointer in the book. listCatalog
						// must still be the list these rows were built from, or the positions
						// point at the wrong entries.
						TouchPageView.getReaderModel().setPage(
								listCatalog.get(groupPosition).getChildren()
										.get(childPosition)
										.getPointerStartInBook() - 1);

						// The flag is cleared only while the jump is rendered and set back right
						// after.
						BitmapUtil.isSave = false;
						getTouchPageView().nextBitmap();
						getTouchPageView().setPage();
						BitmapUtil.isSave = true;
						// The same SeekBar also drives brightness; here it is set to the model's
						// percent times 100.
						readProgressBar.setProgress((int) (TouchPageView.getReaderModel().getPercent() * 100));
						ReadInterfaceActivity.this.setReadLayoutVisible();
						return false;
					}
				});
	}
	
	/**
	 * Loads the catalog from the book's file. An empty filePath or a missing file leaves the
	 * directory as it was. filePath is joined directly to the id, so "/books/" and "42" give
	 * "/books/42.db".
	 */
	private void getDirectoryDate() {
		if (filePath.length() > 0) {
			File file = new File((filePath + myBookid + ".db"));
			if (file.exists()) {
				// 获得目录数据
				listCatalog = (List<CatalogTocDetail>) JSON.parseArray(
						Utils.getCatalogByte(file), CatalogTocDetail.class);
				// 如果目录数据为空则退出
				if (listCatalog == null || listCatalog.size() == 0) {
					// An empty catalog stops here, before getBookCatalogData, so earlier rows and
					// listeners stay in place.
					Toast.makeText(ReadInterfaceActivity.this, "无目录数据，请重新下载书籍！", 200).show();
					return;
				}
				getBookCatalogData(listCatalog);
			}

		}
	}

	/**
	 * Fills the note tab from the book file. When the user is not logged in, it only shows the
	 * empty placeholder and adds no click handler.
	 */
	@SuppressLint("NewApi")
	private void getNoteDate() {
		if (!Utils.isLogin()) {
			MyToast.makeText(ReadInterfaceActivity.this, "请先登录", 200).show();
			directory_note.findViewById(R.id.note_content_empty).setVisibility(
					View.VISIBLE);
		} else {
			if (null == bookNoteLists)
				bookNoteLists = new ArrayList<PersonalNote>();
			ArrayList<PersonalNote> lists = new ArrayList<PersonalNote>();
			if (filePath.length() > 0) {
				File file = new File((filePath + myBookid + ".db"));
				if (file.exists()) {
					lists = Utils.getBookNotes(file);
					// The placeholder depends on the file's note count, not on the cached list.
					if (lists.size() == 0) {
						directory_note.findViewById(R.id.note_content_empty)
								.setVisibility(View.VISIBLE);
					} else {

						directory_note.findViewById(R.id.note_content_empty)
								.setVisibility(View.GONE);
					}
					// The cache is filled only while it is empty. Once it has notes, later calls
					// keep showing the first list that was loaded.
					if (bookNoteLists.size() == 0) {
						bookNoteLists = lists;
					}
					if (persoanlNoteAdapter == null) {
						persoanlNoteAdapter = new PersoanlNoteAdapter(this);
						noteListView.setAdapter(persoanlNoteAdapter);
						persoanlNoteAdapter.setMyDataCache(bookNoteLists);
					} else {
						persoanlNoteAdapter.setMyDataCache(bookNoteLists);
					}
				}
			}
			noteListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The note's part string is parsed as a long page pointer, so a non-numeric
					// value throws NumberFormatException.
					String pointer = bookNoteLists.get(position).getPart();
					TouchPageView.getReaderModel().setPage(
							Long.parseLong(pointer));
					// Redraws at the new pointer, then closes the directory and every bar so only
					// the text remains.
					getTouchPageView().addBitmap(true);

					readSearchHead.startAnimation(enterRightToLeft);
					bookContentLayout.startAnimation(enterRightToLeft);
					readBottom.startAnimation(exitNoChange);
					readHead.startAnimation(exitNoChange);
					bookContentLayout.setVisibility(View.VISIBLE);
					readBottom.setVisibility(View.GONE);
					readHead.setVisibility(View.GONE);
					readSearchHead.setVisibility(View.GONE);
					directoryLayout.setVisibility(View.GONE);
					readLayout.setVisibility(View.VISIBLE);
					getTouchPageView().setTouchState(0);
					getTouchPageView().requestLayout();
				}
			});
		}
	}

	// 阅读界面点击事件
	@Click({ R.id.read_back_head, R.id.readinterface_back,
			R.id.readinterface_bookmark_btn, R.id.read_back,
			R.id.read_search_cancel, R.id.share_img,
			R.id.directory_rb, R.id.read_comment, R.id.bookmark_rb,
			R.id.readinterface_back1, R.id.read_options, R.id.directory_back })
	void myClick(View view) {
		// Handles every click target in the annotation. Each branch shows one panel set and hides
		// the others.
		switch (view.getId()) {
		case R.id.read_back_head:// 返回上一层界面
			// 把亮度和字体记录存入SharedPreferences
			// 获取SharedPreferences对象
			Context ctx = this;
			// Stored as strings in the private "user_info" preferences. This branch matches the
			// back-key exit in onKeyDown, and the two must be kept in step.
			SharedPreferences sp = ctx.getSharedPreferences("user_info",
					MODE_PRIVATE);
			// 存入数据
			Editor editor = sp.edit();
			editor.putString("readBackgroud",
					String.valueOf(FontSettingView.getReadBackgroud()));
			editor.putString("lineSpaceSize",
					String.valueOf(FontSettingView.getLineSpaceSize()));
			editor.putString("fontSize",
					String.valueOf(FontSettingView.getFontSize()));
			editor.commit();

			// The reader model is released and its pointer reset to 0, and the bookrack state goes
			// back to 0 before finishing.
			getTouchPageView().getReaderModel().deleteReaderModel();
			getTouchPageView().getReaderModel().setPointer(0);
			BookrackGridFragment.READ_STATE = 0;
			// Tells listeners of this action to refresh the bookrack.
			sendBroadcast(new Intent().setAction("org.zentarix.ebook.updateBookrack"));
			finish();
			overridePendingTransition(0, R.anim.pop_left_out);// 设置切换动画
			break;
		case R.id.readinterface_back:// 搜索按钮
			readHead.startAnimation(exitNoChange);
			bookContentLayout.startAnimation(exitNoChange);
			readBottom.startAnimation(exitNoChange);

			// Search slides in from the bottom while the reading views are hidden.
			readSearchHead.startAnimation(enterBottomToTop);
			searchResultLayout.startAnimation(enterBottomToTop);

			readHead.setVisibility(View.GONE);
			bookContentLayout.setVisibility(View.GONE);
			readBottom.setVisibility(View.GONE);

			readSearchHead.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.VISIBLE);

			readSearchTxt.setFocusable(true);
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard so it comes up with the search box.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		case R.id.read_search_cancel:// 退出搜索按钮
			// 获得目标章节
			readSearchHead.startAnimation(enterTopToBottom);
			searchResultLayout.startAnimation(enterTopToBottom);
			bookContentLayout.startAnimation(enterTopToBottom);

			bookContentLayout.startAnimation(exitNoChange);

			getTouchPageView().setTouchState(0);
			getTouchPageView().requestLayout();

			bookContentLayout.setVisibility(View.VISIBLE);
			readSearchHead.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.GONE);
			readHead.setVisibility(View.GONE);
			readBottom.setVisibility(View.GONE);

			// Dropping focus and hiding the keyboard by the cancel button's window token closes
			// the keyboard that the search branch opened.
			readSearchTxt.clearFocus();// 取消焦点
			InputMethodManager inputSearch = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputSearch.hideSoftInputFromWindow(
					readSearchCancelBtn.getWindowToken(), 0);
			break;
		case R.id.share_img:// 分享按钮
			// Cuts the abstract to at most 120 characters; the shared message is built from the
			// book name.
			if (bookabstract != null && bookabstract.length() > 120) {
				bookabstract = bookabstract.substring(0, 120);
			}
			shareEvent("《"
					+ bookname
					+ "》对我很有帮助，下载荣耀阅读APP链接：http://www.ebook-reader.example/download.php ，让我们一起来读它。",
					1);
			break;
		case R.id.readinterface_bookmark_btn:// 标记书签

			TouchPageView touchPageView = getTouchPageView();
			ReaderModel model = touchPageView.getReaderModel();
			// Toggles the bookmark on the page view at index 1, which the code treats as the
			// current page. An existing bookmark is removed and its marker hidden.
			boolean hasBookMark = model
					.hasBookMark(touchPageView
							.getViews().get(1).getReadView().currentPage);
			if (hasBookMark) {
				readInterfaceHeadBookmarkBtn
						.setBackgroundResource(R.drawable.read_interface_bookmark_default);
				touchPageView.getViews().get(1)
						.getBookmarkView().setVisibility(View.GONE);
				model.removeBookMark();
			} else {

				readInterfaceHeadBookmarkBtn
						.setBackgroundResource(R.drawable.read_interface_bookmarked);
				// A marker is attached and a bookmark added only when the page holds a single
				// child, meaning no marker is attached yet. Otherwise only the button image
				// changes.
				if (touchPageView.getViews().get(1)
						.getChildCount() == 1) {
					touchPageView.getViews().get(1)
							.getBookmarkView().setVisibility(View.VISIBLE);
					touchPageView.getViews().get(1)
							.addView(touchPageView.getViews()
									.get(1).getBookmarkView());
					touchPageView.getViews().get(1)
							.invalidate();
					model.addBookMark();
					// Reloads the bookmark tab so the new entry shows up.
					getBookmarksDate();
				}
			}
			break;
		case R.id.read_back:// 点击进入目录列表
			// Records the current chapter's parent title before the directory opens.
			bookChapterStr = TouchPageView.getReaderModel()
					.getPageTitleParent(getTouchPageView().getViews().get(1).getReadView().currentPage);
			// 更新标题
			if (bookname.length() > 10) {
				bookname = bookname.substring(0, 10) + "...";
			}
			readBookNameTxt.setText(bookname);
			setDirectoryLayoutVisible();
			// Loads data for whichever tab is checked; the note tab is not reloaded here.
			if (directory_rb.isChecked()) {
				getDirectoryDate();
			} else if (bookmark_rb.isChecked()) {
				getBookmarksDate();
			}
			if (groupAdapter != null) {
				groupAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.read_comment:// 点击进入评论页
			// The comment screen opens only for logged-in users and receives the book id and a
			// from-reader flag.
			if (Utils.isLogin()) {
				Intent intent = new Intent(ReadInterfaceActivity.this,
						DynamiacDetailReplyActivity_.class);
				intent.putExtra("isfromBookReadInterfaceActivity", true);
				intent.putExtra("bookid", myBookid);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom,
						R.anim.exit_no_change);
			} else {
				MyToast.makeText(ReadInterfaceActivity.this, "请先登录，才能评论！", 200)
						.show();
			}

			break;

		case R.id.directory_rb:// 点击目录
			directoryUnderline.setVisibility(View.VISIBLE);
			bookmarksUnderline.setVisibility(View.INVISIBLE);
			noteUnderline.setVisibility(View.INVISIBLE);
			directory_directory.setVisibility(View.VISIBLE);
			directory_bookmarks.setVisibility(View.GONE);
			directory_note.setVisibility(View.GONE);
			// Reloads the catalog on every tab switch, so the current chapter is located again
			// each time.
			getDirectoryDate();
			break; // 目录
		case R.id.bookmark_rb:// 点击书签
			directoryUnderline.setVisibility(View.INVISIBLE);
			bookmarksUnderline.setVisibility(View.VISIBLE);
			noteUnderline.setVisibility(View.INVISIBLE);
			directory_directory.setVisibility(View.GONE);
			directory_bookmarks.setVisibility(View.VISIBLE);
			directory_note.setVisibility(View.GONE);
			getBookmarksDate();
			break;// 书签
		case R.id.readinterface_back1:// 点击批注
			directoryUnderline.setVisibility(View.INVISIBLE);
			bookmarksUnderline.setVisibility(View.INVISIBLE);
			noteUnderline.setVisibility(View.VISIBLE);
			directory_directory.setVisibility(View.GONE);
			directory_bookmarks.setVisibility(View.GONE);
			directory_note.setVisibility(View.VISIBLE);
			getNoteDate();
			break;// 批注
		case R.id.directory_back:// 返回
			// Plays the slide-out animation on the directory while setReadLayoutVisible hides it.
			directoryLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pop_left_out));
			setReadLayoutVisible();
			break;
		case R.id.read_options:// 点击进入设置页面
			// Hides both reading bars and shows the font settings. The back key closes this panel
			// again.
			readInterfaceBottomLayout.setVisibility(View.GONE);
			readHead.setVisibility(View.GONE);
			fontSettingLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取书签数据列表
	 */
	public void getBookmarksDate() {
		if (null == bookMarkLists)
			bookMarkLists = new ArrayList<BookMark>();
		ArrayList<BookMark> lists = new ArrayList<BookMark>();
		if (filePath.length() > 0) {
			File file = new File((filePath + myBookid + ".db"));
			if (file.exists()) {
				lists = Utils.getBookMarks(file);
				// Shows the empty placeholder exactly when the file has no bookmarks.
				if (lists.size() == 0) {
					directory_bookmarks.findViewById(R.id.content_empty)
							.setVisibility(View.VISIBLE);
				} else {
					directory_bookmarks.findViewById(R.id.content_empty)
							.setVisibility(View.GONE);
				}

				if (bookMarkLists.size() == 0) {
					bookMarkLists = lists;
				}
				// The first call builds the adapter from the cache. Each later call replaces the
				// cache with the freshly read list, so removals also show up.
				if (bookMarkAdpter == null) {
					bookMarkAdpter = new ReadInterfaceBookMarkAdapter(
							ReadInterfaceActivity.this, bookMarkLists);
					bookmarksListView.setAdapter(bookMarkAdpter);
				} else {
					if (bookMarkLists.size() >= 0) {
						bookMarkLists = lists;
						bookMarkAdpter.setBookMarkList(bookMarkLists);
					}
				}

			}

		}
		bookmarksListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bookmark's part is parsed as a long page pointer, just as for notes.
				String pointer = bookMarkLists.get(position).getPart();
				TouchPageView.getReaderModel().setPage(Long.parseLong(pointer));
				getTouchPageView().addBitmap(true);

				readSearchHead.startAnimation(enterRightToLeft);
				bookContentLayout.startAnimation(enterRightToLeft);
				readBottom.startAnimation(exitNoChange);
				readHead.startAnimation(exitNoChange);
				bookContentLayout.setVisibility(View.VISIBLE);
				readBottom.setVisibility(View.GONE);
				readHead.setVisibility(View.GONE);
				readSearchHead.setVisibility(View.GONE);
				directoryLayout.setVisibility(View.GONE);
				readLayout.setVisibility(View.VISIBLE);
				getTouchPageView().setTouchState(0);
				getTouchPageView().requestLayout();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps out one level at a time. An open search closes first, then an open
		// settings panel; otherwise hidden header and footer are shown; otherwise settings are
		// saved and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/*
			 * 判断阅读内容界面是否隐藏
			 */
			if (readSearchHead.getVisibility() == View.VISIBLE) {

				readSearchHead.startAnimation(exitRightToLeft);
				searchResultLayout.startAnimation(exitRightToLeft);
				bookContentLayout.startAnimation(enterRightToLeft);

				getTouchPageView().setTouchState(0);
				getTouchPageView().requestLayout();

				bookContentLayout.setVisibility(View.VISIBLE);

				readSearchHead.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.GONE);

				readHead.setVisibility(View.GONE);
				readBottom.setVisibility(View.GONE);
			} else if (getFontSettingLayout().getVisibility() == View.VISIBLE) {
				getFontSettingLayout().setVisibility(View.GONE);
			} else {
				if (getReadInterfaceHead().getVisibility() == View.GONE) {

					getReadInterfaceBottomFrameLayout().setVisibility(
							View.VISIBLE);
					getReadInterfaceHead().setVisibility(View.VISIBLE);

				} else {
					// 把亮度和字体志称存入SharedPreferences
					// 获取SharedPreferences对象
					Context ctx = this;
					SharedPreferences sp = ctx.getSharedPreferences("user_info",
							MODE_PRIVATE);
					// 存入数据
					Editor editor = sp.edit();
					editor.putString("readBackgroud",
							String.valueOf(FontSettingView.getReadBackgroud()));
					editor.putString("lineSpaceSize", String
							.valueOf(FontSettingView.getLineSpaceSize()));
					editor.putString("fontSize",
							String.valueOf(FontSettingView.getFontSize()));
					editor.commit();

					TouchPageView.getReaderModel().deleteReaderModel();
					TouchPageView.getReaderModel().setPointer(0);
					BookrackGridFragment.READ_STATE = 0;
					sendBroadcast(new Intent()
							.setAction("org.zentarix.ebook.updateBookrack"));
					finish();

					overridePendingTransition(0, R.anim.pop_left_out);// 设置切换动画
				}
			}
		}
		// The back key is consumed; other keys fall through to the default Activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns to plain reading: page view reset, both bars, the note editor and the directory
	 * hidden. Catalog jumps and the directory back button rely on this.
	 */
	public void setReadLayoutVisible() {

		getTouchPageView().setTouchState(0);
		getTouchPageView().requestLayout();
		// 显示阅读界面
		readLayout.setVisibility(View.VISIBLE);
		readInterfaceBottomLayout.setVisibility(View.GONE);
		readHead.setVisibility(View.GONE);
		addNoteView.setVisibility(View.GONE);
		directoryLayout.setVisibility(View.GONE);
	}

	/**
	 * onKeyDown uses these two accessors to decide whether back first shows the hidden bars or
	 * exits.
	 */
	public FrameLayout getReadInterfaceBottomFrameLayout() {
		return readInterfaceBottomLayout;
	}

	public RelativeLayout getReadInterfaceHead() {
		return readHead;
	}

	// 隐藏阅读界面，显示添加批注界面
	public void setAddNoteViewVisible(String content, boolean addNews,
			String oldNoteContent, int noteId) {
		Animation addNoteViewEnterAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);
		addNoteViewEnterAnim
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						// The edit text is set up again when the slide-in ends, after the first
						// call made below.
						addNoteView.setAddNoteViewEditText();
					}
				});
		addNoteView.setAnimation(addNoteViewEnterAnim);
		Animation readLayoutExitAnim = AnimationUtils.loadAnimation(this,
				R.anim.exit_no_change);

		readLayout.setAnimation(readLayoutExitAnim);
		readLayout.setVisibility(View.GONE);
		addNoteView.setVisibility(View.VISIBLE);
		if (addNews) {
			addNoteView.setAddNoteViewTitle("添加批注");
			addNoteView.setNoteContent("");
		} else {
			addNoteView.setAddNoteViewTitle("编辑批注");
			addNoteView.setNoteContent(oldNoteContent);
			addNoteView.setNotePublic(noteId);
		}
		// noteId is stored for both modes, so a new note also carries the caller's id.
		addNoteView.noteId = noteId;
		// The quoted passage is always filled in, and the directory is hidden so only the editor
		// is visible.
		addNoteView.setQuoteContext(content);
		addNoteView.setAddNoteViewEditText();
		directoryLayout.setVisibility(View.GONE);
	}

	// 隐藏阅读界面，显示替换内容界面
	public void setErrorCorrectionViewVisible(String content) {
		Animation errorCorrectionViewEnterAnim = AnimationUtils
				.loadAnimation(this, R.anim.slide_in_bottom);

		errorCorrectionView.setAnimation(errorCorrectionViewEnterAnim);

		errorCorrectionView.setVisibility(View.VISIBLE);

		errorCorrectionView.setQuoteContext(content);
		errorCorrectionView.setNoteEditText();

		addNoteView.setVisibility(View.GONE);
		readLayout.setVisibility(View.GONE);
		directoryLayout.setVisibility(View.GONE);
	}

	// 显示目录Layout
	public void setDirectoryLayoutVisible() {
		// Cancels any animation still running on the directory, such as the slide-out from the
		// directory back button, before the slide-in starts.
		directoryLayout.clearAnimation();
		readLayout.startAnimation(exitNoChange);
		directoryLayout.startAnimation(enterRightToLeft);
		directoryLayout.setVisibility(View.VISIBLE);
		addNoteView.setVisibility(View.GONE);
		readLayout.setVisibility(View.GONE);
	}

	/**
	 * Adapters and views reach the reading widgets through these accessors.
	 */
	public TouchPageView getTouchPageView() {
		return touchPageView;
	}

	public ImageView getReadInterfaceBookMark() {
		return readInterfaceBookMark;
	}

	public void setReadInterfaceBookMark(ImageView readInterfaceBookMark) {
		this.readInterfaceBookMark = readInterfaceBookMark;

	}

	public AddNoteView getAddNoteView() {
		return addNoteView;
	}

	public void setAddNoteView(AddNoteView addNoteView) {
		this.addNoteView = addNoteView;
	}

	public ImageButton getReadInterfaceHeadBookmarkBtn() {
		return readInterfaceHeadBookmarkBtn;
	}

	public void setReadInterfaceHeadBookmarkBtn(
			ImageButton readInterfaceHeadBookmarkBtn) {
		this.readInterfaceHeadBookmarkBtn = readInterfaceHeadBookmarkBtn;
	}

	public String getMyBookid() {
		return myBookid;
	}

	public FrameLayout getFontSettingLayout() {
		return fontSettingLayout;
	}

	public FontSettingView getFontSettingView() {
		return fontSettingView;
	}

	public void setFontSettingView(FontSettingView fontSettingView) {
		this.fontSettingView = fontSettingView;
	}

	public FrameLayout getBookContentLayout() {
		return bookContentLayout;
	}

	public SeekBar getReadProgressBar() {
		return readProgressBar;
	}

	/**
	 * Shown instead of the selection popup while the model's isCopyRuningActiond is set. Nothing
	 * in this app sets it and the app has no gold-coin view, so there is nothing to show.
	 */
	public void ShowEstimateGoldCoinsPopUpWindow() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are paired with page end and pause in onPause, so the "阅读" page is
		// timed only while the activity is in front.
		MobclickAgent.onPageStart("阅读");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("阅读");
		MobclickAgent.onPause(this);
	}


	/**
	 * Opens the share dialog with the given text; the type argument is not passed on.
	 */
	public void shareEvent(String text, int type) {
		Utils.showShareDialog(ReadInterfaceActivity.this, text);
	}
}
