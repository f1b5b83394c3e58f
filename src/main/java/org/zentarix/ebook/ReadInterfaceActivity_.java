/*
 * Extends the reading screen with view binding, extra injection and intent building. In onCreate
 * it swaps in its own OnViewChangedNotifier, registers itself on it, hides the title bar and
 * copies intent extras into fields. It then runs the parent onCreate and restores the previous
 * notifier. Setting the read_main layout through any setContentView overload fires the notifier,
 * which calls onViewChanged to look up every widget, route clicks from the header, search, share,
 * directory and option views to myClick, and finally call init. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads back.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.views.AddNoteView;
import org.zentarix.ebook.views.ErrorCorrectionView;
import org.zentarix.ebook.views.FontSettingView;
import org.zentarix.readview.TouchPageView;

public final class ReadInterfaceActivity_ extends ReadInterfaceActivity implements HasViews, OnViewChangedListener {

	/**
	 * Extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
	 * them; changing one of these strings breaks the pairing for that value.
	 */
	public static final String FILE_PATH_EXTRA = "filePath";

	public static final String MY_BOOKID_EXTRA = "vid";

	public static final String BOOKABSTRACT_EXTRA = "bookabstract";

	public static final String BOOKNAME_EXTRA = "bookname";

	/**
	 * Per-activity notifier; the registration in init_ lands here only because onCreate installs
	 * it as the current notifier first.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static registration call in init_ attaches this activity to whichever notifier is
		// current, so this one must be swapped in before init_ runs and the previous one restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// requestWindowFeature in init_ must come before any content is set, so init_ runs ahead
		// of super.onCreate and setContentView.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Inflating the layout fires notifyViewChanged, which runs onViewChanged, so views are
		// bound and init is called only once the layout exists.
		setContentView(R.layout.read_main);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		injectExtras_();
	}

	/**
	 * Copies each of the four string extras into its field only when its key is present; missing
	 * keys or a null extras bundle leave the current field values as they were, so no field is
	 * reset to null here.
	 */
	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(BOOKABSTRACT_EXTRA)) {
				this.bookabstract = extras_.getString(BOOKABSTRACT_EXTRA);
			}
			if (extras_.containsKey(BOOKNAME_EXTRA)) {
				this.bookname = extras_.getString(BOOKNAME_EXTRA);
			}
			if (extras_.containsKey(FILE_PATH_EXTRA)) {
				this.filePath = extras_.getString(FILE_PATH_EXTRA);
			}
			if (extras_.containsKey(MY_BOOKID_EXTRA)) {
				this.myBookid = extras_.getString(MY_BOOKID_EXTRA);
			}
		}
	}

	/**
	 * Each overload notifies after inflation, so any later setContentView call binds the fields
	 * again and runs init again.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Re-reading extras after the intent is replaced keeps the book fields in step with the newest
	 * intent; keys absent from it keep their earlier values.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	/**
	 * Entry points for building a launch intent from a Context, a support Fragment or a platform
	 * Fragment.
	 */
	public static ReadInterfaceActivity_.IntentBuilder_ intent(Context context) {
		return new ReadInterfaceActivity_.IntentBuilder_(context);
	}

	public static ReadInterfaceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new ReadInterfaceActivity_.IntentBuilder_(supportFragment);
	}

	public static ReadInterfaceActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ReadInterfaceActivity_.IntentBuilder_(fragment);
	}

	/**
	 * Called by the notifier after each setContentView; any id missing from the current layout
	 * yields null, and the null checks below then skip attaching its listener.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		directory_note = ((LinearLayout) hasViews.findViewById(R.id.directory_note));
		directory_rb = ((RadioButton) hasViews.findViewById(R.id.directory_rb));
		optionsLayout = ((RelativeLayout) hasViews.findViewById(R.id.read_options));
		addNoteView = ((AddNoteView) hasViews.findViewById(R.id.read_addnote));
		readSearchHead = ((LinearLayout) hasViews.findViewById(R.id.read_search_head));
		readHead = ((RelativeLayout) hasViews.findViewById(R.id.read_head));
		fontSettingView = ((FontSettingView) hasViews.findViewById(R.id.read_font_setting));
		noteUnderline = (hasViews.findViewById(R.id.note_underline));
		readCommentLayout = ((LinearLayout) hasViews.findViewById(R.id.read_comment));
		directory_directory = ((LinearLayout) hasViews.findViewById(R.id.directory_directory));
		contentSearchList = ((ListView) hasViews.findViewById(R.id.read_search_result_list));
		share_img = ((ImageView) hasViews.findViewById(R.id.share_img));
		bookmarksListView = ((ListView) hasViews.findViewById(R.id.bookmarks_listview));
		expandableListView_one = ((ExpandableListView) hasViews.findViewById(R.id.expandableListView_one));
		directoryBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.directory_back));
		readInterfaceBottomLayout = ((FrameLayout) hasViews.findViewById(R.id.read_botton));
		touchPageView = ((TouchPageView) hasViews.findViewById(R.id.read_pageview));
		readInterfaceHeadBookmarkBtn = ((ImageButton) hasViews.findViewById(R.id.readinterface_bookmark_btn));
		readSearchCancelBtn = ((Button) hasViews.findViewById(R.id.read_search_cancel));
		readProgressBar = ((SeekBar) hasViews.findViewById(R.id.read_progress_bar));
		bookContentLayout = ((FrameLayout) hasViews.findViewById(R.id.read_layout));
		backLayoutBtn = ((RelativeLayout) hasViews.findViewById(R.id.read_back_head));
		directory_bookmarks = ((LinearLayout) hasViews.findViewById(R.id.directory_bookmarks));
		readInterfaceBookMark = ((ImageView) hasViews.findViewById(R.id.read_bookmark));
		searchResultLayout = ((RelativeLayout) hasViews.findViewById(R.id.read_search_result));
		errorCorrectionView = ((ErrorCorrectionView) hasViews.findViewById(R.id.read_error_correction));
		bookmark_rb = ((RadioButton) hasViews.findViewById(R.id.bookmark_rb));
		readSearchTxt = ((EditText) hasViews.findViewById(R.id.read_search_txt));
		noteListView = ((ListView) hasViews.findViewById(R.id.note_listview));
		directoryUnderline = (hasViews.findViewById(R.id.directory_underline));
		fontSettingLayout = ((FrameLayout) hasViews.findViewById(R.id.read_font_layout));
		// readBottom is not looked up separately; it points at the same FrameLayout as
		// readInterfaceBottomLayout.
		readBottom = readInterfaceBottomLayout;
		readLayout = ((RelativeLayout) hasViews.findViewById(R.id.read_bookcontent));
		bookmarksUnderline = (hasViews.findViewById(R.id.bookmarks_underline));
		directoryLayout = ((LinearLayout) hasViews.findViewById(R.id.read_directory));
		readBookNameTxt = ((TextView) hasViews.findViewById(R.id.directory_bookname));
		// Every listener attached below only forwards the clicked view to myClick, so myClick
		// receives the view itself as the only clue to which control was tapped.
		if (backLayoutBtn!= null) {
			backLayoutBtn.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			}
			);
		}
		// These three back controls are not kept in fields; they are looked up only to attach the
		// click handler.
		View view_back_1 = hasViews.findViewById(R.id.readinterface_back);
		if (view_back_1 != null) {
			view_back_1 .setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);}

			});
		}
		if (readInterfaceHeadBookmarkBtn!= null) {
			readInterfaceHeadBookmarkBtn.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		View view_back_2 = hasViews.findViewById(R.id.read_back);
		if (view_back_2 != null) {
			view_back_2.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (readSearchCancelBtn!= null) {
			readSearchCancelBtn.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (share_img!= null) {
			share_img.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (directory_rb!= null) {
			directory_rb.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (readCommentLayout!= null) {
			readCommentLayout.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (bookmark_rb!= null) {
			bookmark_rb.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		View view_back_3 = hasViews.findViewById(R.id.readinterface_back1);
		if (view_back_3 != null) {
			view_back_3.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);}

			});
		}
		if (optionsLayout!= null) {
			optionsLayout.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		if (directoryBackBtn!= null) {
			directoryBackBtn.setOnClickListener(new View.OnClickListener() {


				@Override
			public void onClick(View view) {
					ReadInterfaceActivity_.this.myClick(view);
				}

			});
		}
		// init runs last so every field above is already assigned, or null if absent, when it
		// reads them.
		init();
	}

	/**
	 * Fluent builder for launching this activity; each extra setter returns the builder so calls
	 * can be chained before the intent is started.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<ReadInterfaceActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ReadInterfaceActivity_.class);
		}

		/**
		 * The fragment's activity serves as the Context, and the fragment itself is kept so a
		 * result can be routed back to it.
		 */
		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ReadInterfaceActivity_.class);
			fragmentSupport_ = fragment;
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ReadInterfaceActivity_.class);
			fragment_ = fragment;
		}

		/**
		 * Chooses who starts the activity: the support fragment if one was given, otherwise the
		 * platform fragment, otherwise the base builder with its Context, so the result arrives at
		 * the fragment that built the intent.
		 */
		@Override
		public void startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode);
				} else {
					super.startForResult(requestCode);
				}
			}
		}

		/**
		 * Stores the path under FILE_PATH_EXTRA, which injectExtras_ copies into filePath.
		 */
		public ReadInterfaceActivity_.IntentBuilder_ filePath(String filePath) {
			return super.extra(FILE_PATH_EXTRA, filePath);
		}

		/**
		 * The book id travels under the key "vid" and lands in myBookid.
		 */
		public ReadInterfaceActivity_.IntentBuilder_ myBookid(String myBookid) {
			return super.extra(MY_BOOKID_EXTRA, myBookid);
		}

		public ReadInterfaceActivity_.IntentBuilder_ bookabstract(String bookabstract) {
			return super.extra(BOOKABSTRACT_EXTRA, bookabstract);
		}

		public ReadInterfaceActivity_.IntentBuilder_ bookname(String bookname) {
			return super.extra(BOOKNAME_EXTRA, bookname);
		}

	}

}
