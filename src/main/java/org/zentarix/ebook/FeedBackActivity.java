/*
 * Screen where a logged-in user types feedback and sends it through the Umeng FeedbackAgent. init
 * runs after the views are bound; it hooks both buttons to onClick and creates the loading dialog
 * and agent that feedBackReplySend later uses. A send checks login and empty text, then attaches
 * the cached user's names to the agent's user info. It queues the text on the default conversation
 * and syncs, and the sync callback clears the field, closes the dialog and finishes the screen.
 * onResume and onPause report the page to Umeng analytics.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_feedback)
@NoTitle
public class FeedBackActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled by view lookup in FeedBackActivity_ before init runs; ininEvent dereferences the two
	 * buttons, so these ids must exist in activity_feedback.
	 */
	@ViewById(R.id.fb_backbtn)
	RelativeLayout fbBackBtn;
	@ViewById(R.id.fb_send)
	Button fbSendBtn;
	@ViewById(R.id.fbReplyContent)
	EditText fbReplyContent;
	/**
	 * Created in init and shown when a send starts; it is dismissed only in the sync callback.
	 */
	Dialog progressDialog;
	
	private FeedbackAgent agent;

	private void ininEvent() {
		fbBackBtn.setOnClickListener(this);
		fbSendBtn.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	public void init() {
		ininEvent();
		progressDialog = Utils.createLoadingDialog(this, "发送中...");
		agent = new FeedbackAgent(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same label as onPageEnd in onPause so Umeng can pair the start and end of this
		// page.
		MobclickAgent.onPageStart("用户反馈");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户反馈");
		MobclickAgent.onPause(this);
	}

	void feedBackReplySend() {
		if (!Utils.isLogin()) {
			MyToast.makeText(FeedBackActivity.this, "请先登录后，在反馈！", Toast.LENGTH_SHORT)
					.show();
		} else {
			final String replyContent = fbReplyContent.getText().toString();
			// Only a zero-length string is rejected, so text made of spaces still goes through to
			// the send branch.
			if (replyContent.length() == 0) {
				MyToast.makeText(FeedBackActivity.this, "反馈的内容信息为空！",
						Toast.LENGTH_SHORT).show();
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			} else {
				progressDialog.show();
				// Reuses the agent's stored UserInfo and contact map when present and creates
				// empty ones otherwise, so existing entries survive and only the two keys below
				// are overwritten.
				UserInfo info = agent.getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				Map<String, String> contact = info.getContact();
				if (contact == null) {
					contact = new HashMap<String, String>();
				}
				String nickName = "";
				String userName = "";
				// If there is no cached login entity, both names stay empty strings rather than
				// null.
				UserEntity userEntity = DataCache.get("", "login", "userinfo", UserEntity.class);
				if (userEntity!=null) {
					userName = userEntity.getDatas().getUsername();
					nickName = userEntity.getDatas().getInfo().getNickname();
				}
				contact.put("nickName", nickName);
				contact.put("userName", userName);
				// The map read from getContact is stored as the remark, and the whole info is
				// written back to the agent before the reply is queued.
				info.setRemark(contact);
				agent.setUserInfo(info);
				Conversation defaultConversation = agent
						.getDefaultConversation();
				defaultConversation.addUserReply(replyContent);
				// sync sends the queued reply; onSendUserReply is where the field is cleared and
				// the screen closed, so the loading dialog stays visible until it fires.
				defaultConversation.sync(new SyncListener() {

					@Override
					public void onSendUserReply(List<Reply> replies) {
						fbReplyContent.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 0);
						}
						MyToast.makeText(FeedBackActivity.this, "发送成功！", 200).show();
						progressDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.right_out);
					}

					@Override
					public void onReceiveDevReply(List<DevReply> devReplies) {
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back hides the keyboard if an input method is active, then closes with no enter
		// animation and right_out as the exit animation.
		switch (v.getId()) {
		case R.id.fb_backbtn:
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			overridePendingTransition(0, R.anim.right_out);
			break;
		case R.id.fb_send:
			feedBackReplySend();
			break;

		default:
			break;
		}
	}
}
