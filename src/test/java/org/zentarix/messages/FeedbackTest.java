package org.zentarix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import host.AppLauncher;
import org.junit.Test;
import org.zentarix.ebook.FeedBackActivity_;
import org.zentarix.ebook.R;

/** C9 from the settings button of the 我的 tab. */
public class FeedbackTest extends MessageSteps {

	/** Feedback needs a login and a text; then the feedback service has it, with who sent it. */
	@Test
	public void feedback() throws Exception {
		openCenter();
		open(R.id.userZoneSettingBtn);
		Activity fb = feedbackPage();
		((TextView) fb.findViewById(R.id.fbReplyContent)).setText("希望增加夜间模式");
		fb.findViewById(R.id.fb_send).performClick();
		assertEquals("请先登录后，在反馈！", toast());
		fb.findViewById(R.id.fb_backbtn).performClick();
		assertTrue(fb.isFinishing());

		logInFromSettings();
		Activity page = feedbackPage();
		page.findViewById(R.id.fb_send).performClick();
		assertEquals("反馈的内容信息为空！", toast());
		((TextView) page.findViewById(R.id.fbReplyContent)).setText("希望增加夜间模式");
		page.findViewById(R.id.fb_send).performClick();
		waitFor("sent", () -> page.isFinishing());
		assertEquals("发送成功！", toast());
		FeedbackAgent agent = new FeedbackAgent(page);
		List<?> replies = (List<?>) field(agent.getDefaultConversation(), "replies");
		assertEquals(1, replies.size());
		assertEquals("希望增加夜间模式", field(replies.get(0), "content"));
		assertEquals(true, field(replies.get(0), "sent"));
		Map<?, ?> remark = (Map<?, ?>) field(agent.getUserInfo(), "remark");
		assertEquals("林青", remark.get("nickName"));
		assertEquals("13800000001", remark.get("userName"));
	}

	/** Taps 意见反馈 in Settings. */
	private Activity feedbackPage() throws Exception {
		open(R.id.setting_feedback_btn);
		Activity fb = AppLauncher.next();
		assertEquals(FeedBackActivity_.class, fb.getClass());
		// The text box has the focus, as on a device (Robolectric gives an activity none).
		shadowOf(fb).setCurrentFocus(fb.findViewById(R.id.fbReplyContent));
		return fb;
	}

	/** What the feedback stand-in holds (it has no getters: the app reads none). */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
