/*
 * Checks one chat from user 1, 林青, to user 2, 周远. Messages from 周远 are put into StubServer.data
 * with message(), as if sent from his phone. The chat is opened from the recent contacts.
 * Robolectric then builds the ChatActivity_ from the started intent, and the controller is kept so
 * the test can pause and resume it. The test checks empty-send handling, sending a smiley with
 * text, and answers that arrive while the chat is open and across a pause.
 */
package org.zentarix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.zentarix.ebook.ChatActivity_;
import org.zentarix.ebook.R;

import server.Data;
import server.StubServer;

/** C8: 林青 chats with 周远 from her recent contacts; 周远 answers from his phone. */
public class ChatTest extends MessageSteps {

	@Test
	public void chat() throws Exception {
		// This is an unread message from user 2 to user 1, sent 300 seconds ago, and it is kept so
		// its read flag can be checked.
		Data.Message hello = message(2, 1, "在吗", 300, false);
		openCenter();
		logIn("13800000001", "secret1");
		open(R.id.userZoneMessageLayout);
		waitFor("contacts", () -> shows(page(), "在吗"));
		tapRow(page(), "周远");
		// Tapping the row only starts an intent, so the activity is built from that intent, and
		// setup() runs it up to resumed.
		ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		ChatActivity_ chat = controller.get();
		View screen = root(chat);
		assertEquals("周远", text(screen, R.id.chatName));
		waitFor("conversation", () -> shows(screen, "在吗"));
		// An incoming message sits in the friend's content view, not in the user's own.
		assertEquals(R.id.friend_chat_friend_content, findText(screen, "在吗").getId());
		// Opening the conversation must mark the message read in the server data.
		assertTrue(hello.read);

		chat.findViewById(R.id.sendBtn).performClick();
		assertEquals("回复不能为空", toast());

		chat.findViewById(R.id.smileBtn).performClick();
		GridView smileys = (GridView) chat.findViewById(R.id.expressionGrid);
		assertTrue(smileys.isShown());
		// This taps the smiley at grid position 17, and the edit box afterwards holds one
		// ImageSpan plus the appended text.
		smileys.performItemClick(smileys.getChildAt(17), 17, 0);
		EditText edit = (EditText) chat.findViewById(R.id.sendEditText);
		edit.getText().append("在的");
		assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
		// The keyboard button hides the smiley grid.
		chat.findViewById(R.id.keyBordBtn).performClick();
		assertFalse(smileys.isShown());
		chat.findViewById(R.id.sendBtn).performClick();
		// The sent message is the second one in the server list.
		waitFor("sent", () -> StubServer.data.messages.size() == 2);
		Data.Message sent = StubServer.data.messages.get(1);
		// The smiley travels as its bracketed text token before the typed words, and the app shows
		// it back as one ImageSpan in the user's own bubble.
		assertEquals("[:微笑]在的", sent.info);
		assertEquals(1, sent.from);
		assertEquals(2, sent.to);
		TextView mine = findText(screen, "在的");
		assertEquals(R.id.friend_chat_my_content, mine.getId());
		assertEquals(1, ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class).length);

		// An answer sent now, 0 seconds ago, must appear while the chat stays open.
		message(2, 1, "那明天见", 0, false);
		waitFor("answer", () -> shows(screen, "那明天见"));

		// An answer sent while the chat is paused must appear after it resumes.
		controller.pause();
		message(2, 1, "别忘了带书", 0, false);
		controller.resume();
		waitFor("answer after a pause", () -> shows(screen, "别忘了带书"));

		chat.findViewById(R.id.chatBackBtn).performClick();
		assertTrue(chat.isFinishing());
	}
}
