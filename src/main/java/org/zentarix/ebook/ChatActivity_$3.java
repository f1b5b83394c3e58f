package org.zentarix.ebook;

import android.view.View;

class ChatActivity_$3
    implements View.OnClickListener
{

    final ChatActivity_ this$0;

    ChatActivity_$3(ChatActivity_ activity_) {
        this$0 = activity_;
    }

    @Override
    public void onClick(android.view.View view) {
        // Forwards the clicked view; clickEvent identifies which button fired.
        this$0.clickEvent(view);
    }
}
