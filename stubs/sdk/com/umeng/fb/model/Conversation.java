// Stand-in for the Umeng feedback SDK's Conversation. It keeps the user's replies in memory:
// addUserReply queues one, sync delivers the queued ones on the main thread, marks them sent and
// reports them; no developer ever answers, so the developer replies are always empty.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();

	public interface SyncListener {
		void onSendUserReply(List<Reply> replies);

		void onReceiveDevReply(List<DevReply> devReplies);
	}

	public void addUserReply(String content) {
		synchronized (replies) {
			replies.add(new Reply(content));
		}
	}

	public void sync(final SyncListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Reply> sent = new ArrayList<Reply>();
				synchronized (replies) {
					for (Reply reply : replies) {
						if (!reply.sent) {
							reply.sent = true;
							sent.add(reply);
						}
					}
				}
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<DevReply>());
			}
		});
	}
}
