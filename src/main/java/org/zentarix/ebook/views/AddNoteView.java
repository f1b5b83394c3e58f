/*
 * Editor view for writing a note on the selected text, or for editing an existing note, inside the
 * reading activity. The activity fills it through the setters for quote, content, title and public
 * flag, and sets noteId, where -1 means a new note. Saving posts to comment/edit-comment; when the
 * response carries status 200, the handler writes the note to the book's local SQLite database,
 * updates the reader model's selection and redraws the page views. Both ways of closing hide the
 * keyboard, clear the selection if the QuickAction popup started an edit, and slide the view out.
 */
package org.zentarix.ebook.views;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.entity.AddNoteEntity;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The context passed to any constructor must be a ReadInterfaceActivity, because init casts it.
 */
@EView
public class AddNoteView extends FrameLayout {
	Context mContext;
	ImageView addNoteBackBtn, isNotePublicBtn;
	EditText noteContext;
	Button addNoteCompleteBtn;
	Dialog progressDialog;
	ReadInterfaceActivity readInterfaceActivity;
	private View contentView;
	private TextView addNoteTitle;
	TextView quoteContextTxt;
	/**
	 * Static, so all instances share it. It holds the Utils.replaceBlank text while the request
	 * runs and the unprocessed editor text after a successful save.
	 */
	public static String noteContent;
	/**
	 * -1 selects a new note, which sends the quote and range; any other value edits that note by
	 * id. It is not set in this class, so the caller must set it before saving.
	 */
	public int noteId;

	public AddNoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AddNoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AddNoteView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		readInterfaceActivity = (ReadInterfaceActivity) mContext;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_add_note, this);
		addNoteTitle = (TextView) contentView
				.findViewById(R.id.add_note_label_title);
		quoteContextTxt = (TextView) contentView.findViewById(R.id.quote_context);
		noteContext = (EditText) contentView.findViewById(R.id.note_context);
		isNotePublicBtn = (ImageView) contentView.findViewById(R.id.trans_book_public);
		// The Boolean tag is the public flag. It defaults to true, an edit takes the note's own
		// (setNotePublic), and it is the value both sent to the server and saved locally.
		isNotePublicBtn.setTag(true);
		// A new view starts with an empty, focused editor.
		noteContext.setText(null);
		noteContext.requestFocus();
		noteContext.requestFocusFromTouch();
		addNoteBackBtn = (ImageView) contentView.findViewById(R.id.add_note_back_btn);
		addNoteCompleteBtn = (Button) contentView
				.findViewById(R.id.add_note_complete_btn);
		initEvent();
	}

	private void initEvent() {

		// One loading dialog per view: shown when a save is sent, dismissed in either handler
		// callback.
		progressDialog = Utils.createLoadingDialog(mContext, "努力加载中...");
		addNoteBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) readInterfaceActivity
						.getSystemService(readInterfaceActivity.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method manager reports itself active.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							addNoteBackBtn.getWindowToken(), 0);
				}
					// When the popup opened this editor for an existing note, closing clears the
					// reader's selection and resets the popup's isEditing flag.
					if (readInterfaceActivity.getTouchPageView().getQuickAction() != null
							&& readInterfaceActivity.getTouchPageView()
									.getQuickAction().isEditing) {
						TouchPageView.getReaderModel().clearSelected();
						readInterfaceActivity.getTouchPageView()
								.getQuickAction().isEditing = false;
					}
					startAnimation(AnimationUtils.loadAnimation(mContext,
							R.anim.push_bottom_out));
					readInterfaceActivity.setReadLayoutVisible();
					Log.v("cout-addnoteback", "--draw");
			}
		});
		addNoteCompleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: network, then login, then non-empty text. Each failure
				// shows a toast and sends nothing.
				if (Utils.isNetworkAvailable(mContext)) {
					if (Utils.isLogin()) {
						if (noteContext.getText().length() == 0) {
							MyToast.makeText(mContext, "亲，您啥也没写！",
									200).show();;
						} else {
							progressDialog.show();
							noteContent = Utils.replaceBlank(noteContext.getText()
									.toString());
							RequestParams params = new RequestParams();
							// A new note carries the book id, chapter cid, quote and the
							// selection's start and end offsets from the reader model. An edit
							// sends only the id, plus the info and public fields that both cases
							// share.
							if (noteId == -1) {
								String myBookid = readInterfaceActivity
										.getMyBookid();
								String cid = String.valueOf(TouchPageView.getReaderModel().getSegmentsCid());
								String quote = quoteContextTxt.getText().toString();
								int refStart = TouchPageView.getReaderModel()
										.getSegmentStringStart();
								int refEnd = TouchPageView.getReaderModel()
										.getSegmentStringEnd();
								params.put("type", "Note");
								params.put("book", myBookid);
								params.put("from_", "Android");
								params.put("quote", quote);
								params.put("ref_start", String.valueOf(refStart));
								params.put("cid", cid);
								params.put("ref_end", String.valueOf(refEnd));
							} else {
								params.put("id", String.valueOf(noteId));
							}
							params.put("info", noteContent);
							params.put("public", ((Boolean) isNotePublicBtn.getTag())
									.booleanValue() ? "1" : "0");
							Utils.postRequest("comment/edit-comment", params,
									addNoteHandler);
						}

					} else {
						MyToast.makeText(mContext, "请先登陆",
								200).show();;
					}
				} else {
					MyToast.makeText(mContext, "请检查您的网络！",
							200).show();;
				}
			}
		});
		isNotePublicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the tag and the checkbox drawable together, so the sent value always
				// matches what is shown.
				if ((Boolean) isNotePublicBtn.getTag()) {
					isNotePublicBtn.setTag(false);
					isNotePublicBtn.setBackgroundResource(R.drawable.ebook_cb_unselect);
				} else {
					isNotePublicBtn.setTag(true);
					isNotePublicBtn.setBackgroundResource(R.drawable.ebook_cb_select);
				}
			}
		});
	}
	
	public EditText getNoteEditText(){
		return noteContext;
	}

	/**
	 * Local device time as yyyy-MM-dd HH:mm:ss, stored as the note's atime.
	 */
	String getTime() {
		long timeMillis = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(timeMillis);// 获取当前时间
		String atime = sdf.format(curDate);
		return atime;
	}

	public void setAddNoteViewTitle(String title) {
		addNoteTitle.setText(title);
	}

	/**
	 * For an edit: the toggle starts from the note's own public flag in the book's database.
	 */
	public void setNotePublic(int noteId) {
		String bookid = readInterfaceActivity.getMyBookid();
		// Same database path as the save handler uses. A note missing from book_note, or one whose
		// public value is anything other than "0", counts as public.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir().getAbsolutePath()
				+ "/data/book" + bookid + "/" + bookid + ".db", null);
		Cursor c = db.rawQuery("select public from book_note where id=?", new String[] { String.valueOf(noteId) });
		boolean isPublic = !c.moveToFirst() || !"0".equals(c.getString(0));
		c.close();
		db.close();
		isNotePublicBtn.setTag(isPublic);
		isNotePublicBtn.setBackgroundResource(isPublic ? R.drawable.ebook_cb_select : R.drawable.ebook_cb_unselect);
	}
public void setAddNoteViewEditText(){
	noteContext.setFocusable(true);
	noteContext.requestFocus();
	noteContext.requestFocusFromTouch();
}
	public void setNoteContent(String noteContext) {
		this.noteContext.setText(noteContext);
		// Places the cursor after the existing text so typing appends to it.
		this.noteContext.setSelection(noteContext.length());
	}

	public void setQuoteContext(String quoteContext) {
		this.quoteContextTxt.setText(quoteContext);
	}

	/**
	 * Callbacks for the asynchronous post started by the complete button.
	 */
	AsyncHttpResponseHandler addNoteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is parsed as JSON. A statusCode of "200" in it means success; any other
			// value shows the server's message. The HTTP status argument is not checked.
			JSONObject jo = JSONObject.parseObject(new String(responseBody));
			progressDialog.dismiss();
			String code = jo.getString("statusCode");
			if (code.equals("200")) {
				String id;
				if (noteId != -1) {
					id = String.valueOf(noteId);
				} else {
					// A new note takes its id from the response's datas map; an edit keeps its own
					// id.
					AddNoteEntity instit2 = JSONObject.parseObject(responseBody,
							AddNoteEntity.class);
					id = instit2.getDatas().get("id");
				}
				readInterfaceActivity.getTouchPageView();
				// Read before removeLineInDatabase runs; when it is true, changeLineToNote below
				// turns the selected line into a note.
				boolean isNewNote = TouchPageView.getReaderModel().getSelectedSegmentInfoIsEmpty();
				readInterfaceActivity.getTouchPageView();
				TouchPageView.getReaderModel().removeLineInDatabase();
				noteContent = noteContext.getText().toString();
				String uid = "0";
				// uid stays "0" unless a user is logged in, in which case it comes from the cached
				// login info.
				if (Utils.isLogin()) {
					UserEntity sysUserComm = DataCache.get("", "login",
							"userinfo", UserEntity.class);

					uid = sysUserComm.getDatas().getUid();
				}
				// Chapter, range and quote are read again at response time, so they must still
				// describe the selection that was posted.
				String cid = String.valueOf(TouchPageView.getReaderModel().getSegmentsCid());
				String bookid = readInterfaceActivity.getMyBookid();
				String refStartStr = String.valueOf(TouchPageView.getReaderModel().getSegmentStringStart());
				String refEndStr = String.valueOf(TouchPageView.getReaderModel().getSegmentStringEnd());
				String info = noteContent;
				String quote = quoteContextTxt.getText().toString();
				String atime = getTime();
				String isPublic;
				if ((Boolean) isNotePublicBtn.getTag()) {
					isPublic = "1";
				} else {
					isPublic = "0";
				}
				SQLiteDatabase db = SQLiteDatabase
						.openOrCreateDatabase(
								mContext.getFilesDir().getAbsolutePath()
										+ "/data/book"
										+ bookid
										+ "/"
										+ bookid
										+ ".db",
								null);
				// A new note is written with replace into, so any row with the same id is
				// overwritten; an edit changes only info and public.
				if (noteId == -1) {
					db.execSQL(
							"replace into book_note(id,uid,cid,ref_start,ref_end,info,quote,atime,public) values(?,?,?,?,?,?,?,?,?)",
							new Object[] { id, uid, cid, refStartStr,
									refEndStr, info, quote, atime, isPublic });
					// Integer.parseInt throws if the server's id is not numeric.
					TouchPageView.getReaderModel()
							.setSelectedSegmentId(Integer.parseInt(id));
				} else {
					db.execSQL(
							"update book_note set info=?,public=? where id=?",
							new Object[] { info, isPublic,
									String.valueOf(noteId) });
				}
				db.close();
				// When a segment is selected, its in-memory info and public flag take the saved
				// values.
				if (TouchPageView.getReaderModel().getSelectedSegment()) {
					TouchPageView.getReaderModel().setSegmentInfo(info);
					TouchPageView.getReaderModel().setSelectedSegmentPublic((Boolean) isNotePublicBtn.getTag());
				}
				if (isNewNote) {
					TouchPageView.getReaderModel().changeLineToNote();
				}
				if (readInterfaceActivity.getTouchPageView()
						.getQuickAction() != null
						&& readInterfaceActivity.getTouchPageView()
								.getQuickAction().isEditing) {
					TouchPageView.getReaderModel().clearSelected();
					readInterfaceActivity.getTouchPageView()
							.getQuickAction().isEditing = false;
				}
				// Redraws the read views at indices 0, 1 and 2 of the touch view's list.
				readInterfaceActivity.getTouchPageView().getViews().get(1)
						.getReadView().invalidate();
				readInterfaceActivity.getTouchPageView().getViews().get(0)
						.getReadView().invalidate();
				readInterfaceActivity.getTouchPageView().getViews().get(2)
						.getReadView().invalidate();
				InputMethodManager imm = (InputMethodManager) readInterfaceActivity
						.getSystemService(readInterfaceActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(addNoteCompleteBtn.getWindowToken(),
						0);
				if (noteId != -1) {
					MyToast.makeText(mContext, "笔记编辑成功！",
							200).show();;
				} else {
					MyToast.makeText(mContext, "笔记添加成功！",
							200).show();;
				}
				startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.push_bottom_out));

				readInterfaceActivity.setReadLayoutVisible();
			} else {
				String comment = jo.getString("message");
				MyToast.makeText(mContext, comment,
						200).show();;
			}
		}

		// On a network or HTTP failure the dialog is dismissed and the network toast is shown;
		// nothing is saved locally.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			error.printStackTrace();
			progressDialog.dismiss();
			MyToast.makeText(mContext, "请检查您的网络！", 200).show();
		}
	};

}
