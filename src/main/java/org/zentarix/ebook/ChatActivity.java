/*
 * Shows a one-to-one chat with the user whose uid comes from the launching intent, reading and
 * sending messages through the "user/get-session" and "user/add-session" endpoints. Every reply is
 * merged into the shared data list, which is de-duplicated through a HashSet and sorted. The
 * adapter is then handed a clone of that list. A pull on the header fetches the next page, and a
 * timer started in onResume polls for new messages. The bottom area switches between the soft
 * keyboard and an emoticon grid. The grid's spacing comes from the measured keyboard height and is
 * kept in SharedPreferences for later launches.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.adapter.ChatAdapter;
import org.zentarix.ebook.adapter.ExpressionGridAdapter;
import org.zentarix.ebook.entity.ChatData;
import org.zentarix.ebook.entity.ChatEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_chat)
@NoTitle
public class ChatActivity extends Activity implements OnRefreshListener {

	@ViewById(R.id.chat_layout)
	RelativeLayout chatLayout;
	@ViewById(R.id.chat_back_btn)
	RelativeLayout chatBackBtn;
	@ViewById(R.id.chat_name_title)
	TextView chatNameTile;
	@ViewById(R.id.chat_list_view)
	ListView chatListView;
	@ViewById(R.id.chat_send_EditText)
	EditText sendEditText;
	@ViewById(R.id.chat_smile_btn)
	ImageButton smileBtn;
	@ViewById(R.id.chat_key_bord_btn)
	ImageButton keyBordBtn;
	@ViewById(R.id.chat_expression_grid)
	GridView expressionGrid;
	@ViewById(R.id.chat_bottom_layout)
	RelativeLayout bottomLayout;
	@ViewById(R.id.chat_refresh)
	PullToRefreshLayout chatPullToRefresh;
	@ViewById(R.id.chat_send_btn)
	Button sendBtn;
	@ViewById(R.id.chat_delete_btn)
	RelativeLayout chatDeleteBtn;
	@ViewById(R.id.chat_content_layout)
	LinearLayout chatContentLayout;
	@ViewById(R.id.expression_write)
	View expressionWrite;
	@ViewById(R.id.chat_send_layout)
	RelativeLayout chatSendLayout;
	@ViewById(R.id.expression_image)
	ImageView expressionImage;

	/**
	 * Peer id, sent as "touid" in every request and passed to the adapter.
	 */
	String uid;
	/**
	 * Last page requested; starts at 1, is raised before each header refresh, and tells the fetch
	 * handler whether to scroll to the bottom.
	 */
	int page = 1;
	private String nickname, friendAvatar, myAvatar;

	/**
	 * Master message list that every handler mutates; the adapter only ever receives a clone of
	 * it.
	 */
	ArrayList<ChatData> data;
	ChatAdapter chatAdapter;
	ExpressionGridAdapter expressionGridAdapter;
	private ChatData chatData;
	SmileyParser mSmileyParser;
	/**
	 * Starts at 1 so the layout listener keeps measuring until it sees a keyboard taller than 100
	 * px, after which it stops.
	 */
	int keyBoardHeight = 1;
	RelativeLayout.LayoutParams chatDeleteBtnLayout;
	/**
	 * Grid padding and row spacing in pixels; defaults to 63, is replaced by the stored value in
	 * init and recomputed after a keyboard measurement.
	 */
	static int averageDistance = 63;
	/**
	 * Kept as a field because the one-shot listener on expressionWrite reads it after the outer
	 * listener has returned.
	 */
	int heightDifference;
	private Animation enterBottomToTop;
	private Timer timer;
	private TimerTask task;
	/**
	 * Set after a successful send so the next poll drops the last list item before merging the
	 * server's copy.
	 */
	Boolean isNew = false;

	/**
	 * 获取保存文件内容
	 * 
	 * @param context 上下文
	 * @param filename 文件名
	 */
	public static Map<String, ?> getAllSharedPreferences(Context context, String filename) {
		// Returns every stored entry; the map is empty when the file holds nothing.
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return sp.getAll();
	}	

	/**
	 * 保存到SharedPreferences文件
	 * 
	 * @param context
	 * @param map
	 * @param filename
	 */
	public static boolean saveSharedPreferences(Context context, Map<String, Object> map, String filename) {
		// Only Integer, Float, Boolean, Long and String values are written; other types are
		// skipped, and a null or empty map commits with no changes.
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (map != null && !map.isEmpty()) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				Object object = entry.getValue();
				if (object instanceof Integer) {
					editor.putInt(key, (Integer) object);
				}

				if (object instanceof Float) {
					editor.putFloat(key, (Float) object);
				}

				if (object instanceof Boolean) {
					editor.putBoolean(key, (Boolean) object);
				}

				if (object instanceof Long) {
					editor.putLong(key, (Long) object);
				}

				if (object instanceof String) {
					editor.putString(key, (String) object);
				}

			}
		}
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}

	/**
	 * Posted to the list's queue so the selection runs after the adapter's new data has been
	 * handled in the current pass.
	 */
	final void toBottom() {
		chatListView.post(new Runnable() {
			@Override
			public void run() {
				chatListView.setSelection(chatAdapter.getCount() - 1);
			}
		});

	}

	/**
	 * One handler for the five buttons, branching on the clicked view's id.
	 */
	@Click({ R.id.chat_back_btn, R.id.chat_smile_btn, R.id.chat_delete_btn, R.id.chat_key_bord_btn, R.id.chat_send_btn })
	void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.chatBackBtn:
			// Stops polling before the activity closes so no tick touches it afterwards.
			timer.cancel();
			hideInput();
			finish();
			overridePendingTransition(R.anim.face_top_to_bottom, R.anim.out_zoom_exit_entrance);
			break;
		case R.id.smileBtn:
			hideInput();
			smileBtn.setVisibility(View.GONE);
			keyBordBtn.setVisibility(View.VISIBLE);
			expressionGrid.setVisibility(View.VISIBLE);
			// The delete key is given 100 px of height while the grid shows and 0 when it hides,
			// so it takes no space in keyboard mode.
			chatDeleteBtnLayout.height = 100;
			chatDeleteBtn.setLayoutParams(chatDeleteBtnLayout);
			chatDeleteBtn.setVisibility(View.VISIBLE);
			if (expressionGridAdapter == null) {
				expressionGridAdapter = new ExpressionGridAdapter(this);
			}
			expressionGrid.setAdapter(expressionGridAdapter);
			// Applies the current spacing before the bottom panel slides in.
			gridViewChange();
			bottomLayout.startAnimation(enterBottomToTop);
			break;
		case R.id.keyBordBtn:
			toBottom();
			smileBtn.setVisibility(View.VISIBLE);
			keyBordBtn.setVisibility(View.GONE);
			expressionGrid.setVisibility(View.GONE);
			expressionWrite.setVisibility(View.GONE);
			chatDeleteBtnLayout.height = 0;
			chatDeleteBtn.setLayoutParams(chatDeleteBtnLayout);
			chatDeleteBtn.setVisibility(View.GONE);
			showInput();
			break;
		case R.id.sendBtn:
			// Only an empty string is refused; text made only of spaces is still sent.
			if (sendEditText.getText().toString().length() == 0) {
				MyToast.makeText(this, "回复不能为空", 200).show();
			} else {

				chatData = new ChatData();
				chatData.setFromuid("null");
				chatData.setInfo(sendEditText.getText().toString());
				// A new message starts at state 0; the reply sets 1 on success or 2 on failure,
				// and state-2 rows can be resent.
				chatData.setSendState(0);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				chatData.setAtime(format.format(new Date()));
				// Local ids are one past the last item's id parsed as an int, so a last id of "41"
				// gives "42"; an empty list starts at "0".
				if (data.size() == 0) {
					chatData.setId("0");
				} else {
					chatData.setId(Integer.toString(Integer.parseInt(data.get(data.size() - 1).getId()) + 1));
				}
				chatAdapter.IsNew = true;
				data.add(chatData);
				// Each update gets a shallow copy, so the ChatData objects are shared, but later
				// adds and removes on data stay hidden until the next update.
				chatAdapter.update((ArrayList<ChatData>) data.clone());
				toBottom();
				RequestParams params = new RequestParams();
				params.put("touid", uid);
				params.put("info", sendEditText.getText().toString());
				// Captured because the chatData field is overwritten by the next send before this
				// reply may arrive.
				final ChatData sending = chatData;
				Utils.postRequest("user/add-session", params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						sending.setSendState(2);
						chatAdapter.update((ArrayList<ChatData>) data.clone());
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						// Success is judged by the statusCode field in the JSON body, not by the
						// HTTP status.
						if (JSON.parseObject(new String(responseBody)).getInteger("statusCode") == 200) {
							sending.setSendState(1);
							isNew = true;
							chatAdapter.update((ArrayList<ChatData>) data.clone());
						} else {
							sending.setSendState(2);
							chatAdapter.update((ArrayList<ChatData>) data.clone());
						}
						super.onSuccess(statusCode, headers, responseBody);
					}
				});
				// Cleared only after the request parameters have read the text.
				sendEditText.setText("");
				toBottom();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With a 120 px send bar and averageDistance 63, the grid gets a top padding of 183, a bottom
	 * padding of 63 and a row spacing of 63. The send bar is brought to the front so it draws over
	 * the grid.
	 */
	public void gridViewChange() {
		if (averageDistance > 0) {
			RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int sendLayoutHeight = chatSendLayout.getHeight();
			int temp = sendLayoutHeight + averageDistance;
			expressionGrid.setPadding(30, temp, 30, averageDistance);
			expressionGrid.setVerticalSpacing(averageDistance);
			expressionGrid.setLayoutParams(gridParams);
			chatSendLayout.bringToFront();
		}
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Handles the first load and each older page. It flags the last returned item to show its
	 * time, then merges, de-duplicates by ChatData's equality and sorts by ChatData's natural
	 * order. On page 1 the list scrolls to the bottom. On later pages it selects the row at the
	 * returned count minus one, so 20 older messages land on row 19. Failures are ignored.
	 */
	private AsyncHttpResponseHandler getChatMessgeHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
			List<ChatData> chatData;
			ChatEntity entity = JSON.parseObject(responseBody, ChatEntity.class);
			if (entity.getStatusCode() == 200) {
				chatData = entity.getDatas().getData();
				if (chatData != null && chatData.size() != 0) {
					chatData.get(chatData.size() - 1).setShowTime(true);
					data.addAll(chatData);
					HashSet<ChatData> h = new HashSet<ChatData>(data);
					data.clear();
					data.addAll(h);
					Collections.sort(data);

					chatAdapter.update((ArrayList<ChatData>) data.clone());
					if (page == 1) {
						toBottom();
					} else {
						chatListView.setSelection(chatData.size() - 1);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
		}
	};

	/**
	 * Id given to the send bar at runtime in init.
	 */
	private int ID_CHATSENDLAYOUT = 5423420;

	/**
	 * data and chatAdapter are created before the first get-session request, because its handler
	 * writes to both.
	 */
	@AfterViews
	void init() {

		enterBottomToTop = AnimationUtils.loadAnimation(this, R.anim.enter_bottom_to_top);
		enterBottomToTop.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bottom layout is made visible only when the slide-in animation ends.
				bottomLayout.setVisibility(View.VISIBLE);
			}
		});
		chatPullToRefresh.setPullOrDownAble(true);
		chatSendLayout.setId(ID_CHATSENDLAYOUT);
		expressionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		nickname = getIntent().getStringExtra("nickname");
		uid = getIntent().getStringExtra("uid");
		friendAvatar = getIntent().getStringExtra("friendavatar");
		myAvatar = getIntent().getStringExtra("myavatar");
		data = new ArrayList<ChatData>();
		chatAdapter = new ChatAdapter(this);
		chatDeleteBtnLayout = (RelativeLayout.LayoutParams) chatDeleteBtn.getLayoutParams();
		chatListView.setAdapter(chatAdapter);
		RequestParams params = new RequestParams();
		params.put("touid", uid);
		Utils.getRequest("user/get-session", params, getChatMessgeHandler);
		chatNameTile.setText(nickname);
		chatAdapter.setToUid(uid);
		chatAdapter.setMyAvatar(myAvatar);
		chatAdapter.setFriendAvatar(friendAvatar);
		chatPullToRefresh.setOnRefreshListener(this);
		// init must run before getInstance so the parser is ready for emoticon inserts.
		SmileyParser.init(this);
		mSmileyParser = SmileyParser.getInstance();
		Map<String, ?> map = getAllSharedPreferences(this, "averageDistanceFile");
		if (map != null && !map.isEmpty()) {
			// The layout listener stores the value as a String, so it is parsed back to an int
			// here.
			averageDistance = Integer.parseInt((String) map.get("averageDistance"));
		}
		// 每秒轮询新消息 (started in onResume)
		task = new TimerTask() {
			public void run() {
				final RequestParams params = new RequestParams();
				params.put("touid", uid);
				Utils.getRequest("user/get-session", params, new AsyncHttpResponseHandler() {

					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}

					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						List<ChatData> chatData;
						ChatEntity entity = JSON.parseObject(responseBody, ChatEntity.class);

						if (entity.getStatusCode() == 200) {
							chatData = entity.getDatas().getData();
							if (chatData != null && chatData.size() != 0) {
								int oldSize;
								if (isNew) {
									if (!data.isEmpty()) {
										data.remove(data.size() - 1);
									}
									oldSize = data.size();
									isNew = false;
								} else {
									oldSize = data.size();
								}
								data.addAll(chatData);
								HashSet<ChatData> h = new HashSet<ChatData>(data);
								data.clear();
								data.addAll(h);
								Collections.sort(data);
								if (oldSize != data.size()) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// Adapter and scroll changes are posted to the UI
											// thread.
											chatAdapter.update((ArrayList<ChatData>) data.clone());
											toBottom();
										}
									});

								}
							}
						}
					}

				});
			}

		};
		// Inserts the tapped emoticon's text, as parsed by SmileyParser, at the cursor.
		expressionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (expressionGridAdapter != null) {
					int temp = sendEditText.getSelectionStart();

					sendEditText.getText().insert(temp, mSmileyParser.chatAddSmileySpans(expressionGridAdapter.getmSmileyTexts()[position]));

				}

			}
		});
		// Tapping the text field returns to keyboard mode: grid, preview and delete key are hidden
		// and the smile button returns.
		sendEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				smileBtn.setVisibility(View.VISIBLE);
				keyBordBtn.setVisibility(View.GONE);
				expressionGrid.setVisibility(View.GONE);
				expressionWrite.setVisibility(View.GONE);
				chatDeleteBtnLayout.height = 0;
				chatDeleteBtn.setLayoutParams(chatDeleteBtnLayout);
				chatDeleteBtn.setVisibility(View.GONE);
			}
		});
		// Tapping the background hides the keyboard.
		chatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				hideInput();
			}
		});

		// 计算软键盘高度，据此调整表情网格的间距
		chatLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The keyboard height is the root height minus the visible frame height, less the
				// status bar and plus the decor's top inset. It is stored only when above 100 px,
				// which ends this branch on later layouts.
				if (keyBoardHeight <= 100) {
					Rect r = new Rect();
					chatLayout.getWindowVisibleDisplayFrame(r);
					int screenHeight = chatLayout.getRootView().getHeight();
					heightDifference = screenHeight - (r.bottom - r.top);

					int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
					if (resourceId > 0) {
						heightDifference -= getResources().getDimensionPixelSize(resourceId);
					}

					Rect r2 = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(r2);
					heightDifference = r2.top + heightDifference;

					if (heightDifference > 100) {
						keyBoardHeight = heightDifference;

					}
					// Reused as the space below the visible frame. For example, a 1920 px screen
					// with r.bottom at 1100 gives 820, and (820 - 100 - 237) / 4 = 120 after
					// integer division.
					heightDifference = screenHeight - r.bottom;
					if (heightDifference != 0) {
						expressionWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// Removed on its first call, so each measured layout recomputes
								// the spacing once.
								expressionWrite.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								if ((heightDifference - 100 - 237) / 4 > 0) {
									averageDistance = (heightDifference - 100 - 237) / 4;
									Map<String, Object> map = new HashMap();

									// Saved as a String, which is why init parses it.
									map.put("averageDistance", averageDistance + "");
									saveSharedPreferences(ChatActivity.this, map, "averageDistanceFile");

									gridViewChange();
								}

							}
						});
					}
				}

			}
		});
		// 点击发送失败的消息时重新发送
		chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes data directly. The failed row is removed and its text
				// resent through clickEvent, which appends it with a fresh id.
				if (data.get(position).getSendState() == 2) {
					sendEditText.setText(data.get(position).getInfo());
					data.remove(position);
					chatAdapter.update((ArrayList<ChatData>) data.clone());
					clickEvent(sendBtn);
				}

			}
		});
		// Any touch on the list hides the keyboard and the emoticon panel; returning false lets
		// scrolling and item clicks go on.
		chatListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideInput();
				smileBtn.setVisibility(View.VISIBLE);
				keyBordBtn.setVisibility(View.GONE);
				expressionGrid.setVisibility(View.GONE);
				expressionWrite.setVisibility(View.GONE);
				chatDeleteBtnLayout.height = 0;
				chatDeleteBtn.setLayoutParams(chatDeleteBtnLayout);
				chatDeleteBtn.setVisibility(View.GONE);
				return false;
			}
		});
		// 删除光标前的一个字符，或整个表情代码 "[:...]"
		chatDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Example: for "ab[:xy]" with the cursor at 7, ']' sits at index 6 and the last
				// '[' at 2. Because "[:xy]" contains "[:", characters 2 to 7 are deleted, leaving
				// "ab". Any other case removes one character.
				int selectionCursor = sendEditText.getSelectionStart();
				if (selectionCursor > 0) {
					String body = sendEditText.getText().toString();
					if (body.length() != 0) {
						String string = body.substring(0, selectionCursor);
						if (string.lastIndexOf("]") == selectionCursor - 1) {
							int start = string.lastIndexOf("[");
							if (start >= 0 && string.substring(start, selectionCursor).contains("[:")) {
								sendEditText.getText().delete(start, selectionCursor);
							} else {
								sendEditText.getText().delete(string.length() - 1, selectionCursor);
							}
						} else {

							sendEditText.getText().delete(string.length() - 1, selectionCursor);
						}

					}

				}

			}
		});

	}

	/**
	 * Load-more is ended at once; nothing is fetched from the footer.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.chatPullToRefresh:
			chatPullToRefresh.finishLoadMore(0);
			break;
		}

	}

	/**
	 * page is raised before the request, so the first pull asks for page 2. The refresh is ended
	 * without waiting for the reply.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.chatPullToRefresh:
			RequestParams params = new RequestParams();
			params.put("touid", uid);
			params.put("page", ++page + "");
			Utils.getRequest("user/get-session", params, getChatMessgeHandler);
			chatPullToRefresh.finishRefresh(0);
			break;
		}

	}

	/**
	 * Stops polling and empties the list; later poll replies merge into the empty list.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("聊天");
		MobclickAgent.onPause(this);
		timer.cancel();
		data.clear();

	}

	/**
	 * The analytics page tracking here pairs with the calls in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("聊天");
		MobclickAgent.onResume(this);
		// Polls every second after a one-second delay, on a new Timer each time, as onPause cancels
		// the last one. Each tick posts the poll to the UI thread, so its response and the list
		// updates in task run there too.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						task.run();
					}
				});
			}
		}, 1 * 1000, 1 * 1000);
	}

	/**
	 * Toggles the soft keyboard, opening it when it is closed.
	 */
	public void showInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
