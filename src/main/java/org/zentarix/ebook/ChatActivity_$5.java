package org.zentarix.ebook;

import android.view.View;

class ChatActivity_$5
    implements View.OnClickListener
{

    final ChatActivity_ this$0;

    ChatActivity_$5(ChatActivity_ activity_) {
        this$0 = activity_;
    }

    @Override
    public void onClick(android.view.View view) {
        // Forwards the clicked view, so clickEvent can identify the sender.
        this$0.clickEvent(view);
    }
}
