/*
 * Extends ChatActivity by binding sixteen views from the personal_mymessage_chat layout into its
 * fields, routing clicks on five of them to clickEvent, and then calling init(). It also offers
 * intent builders that launch it from a Context or either fragment type. onCreate makes this
 * instance's notifier current while init_ and the parent's onCreate run, so the listener
 * registration lands on it, and then restores the previous notifier. init_ also removes the title
 * bar. The final setContentView fires the notifier, which runs onViewChanged, where the view
 * binding and init() happen.
 */
package org.zentarix.ebook;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.pullableview.PullToRefreshLayout;

public final class ChatActivity_ extends ChatActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChatActivity_.IntentBuilder_ intent(Context context) {
        return new ChatActivity_.IntentBuilder_(context);
    }

    public static ChatActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChatActivity_.IntentBuilder_(fragment);
    }

    public static ChatActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChatActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept here and restored after the parent's onCreate, so
        // this registration does not leak to other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after requestWindowFeature in init_, as Android requires, and it triggers
        // onViewChanged through the setContentView override.
        setContentView(R.layout.personal_mymessage_chat);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is added, or the platform throws,
        // which is why this sits in init_ ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, and each cast must match the
        // widget type declared in the layout, or a ClassCastException follows.
        bottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.bottomLayout));
        chatPullToRefresh = ((PullToRefreshLayout) hasViews.findViewById(R.id.chatPullToRefresh));
        chatContentLayout = ((LinearLayout) hasViews.findViewById(R.id.chatContentLayout));
        chatSendLayout = ((RelativeLayout) hasViews.findViewById(R.id.chatSendLayout));
        sendEditText = ((EditText) hasViews.findViewById(R.id.sendEditText));
        chatBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.chatBackBtn));
        chatLayout = ((RelativeLayout) hasViews.findViewById(R.id.chatLayout));
        chatListView = ((ListView) hasViews.findViewById(R.id.chatListView));
        smileBtn = ((ImageButton) hasViews.findViewById(R.id.smileBtn));
        expressionGrid = ((GridView) hasViews.findViewById(R.id.expressionGrid));
        sendBtn = ((Button) hasViews.findViewById(R.id.sendBtn));
        expressionImage = ((ImageView) hasViews.findViewById(R.id.expressionImage));
        // The field chatNameTile is bound to the id chatName.
        chatNameTile = ((TextView) hasViews.findViewById(R.id.chatName));
        chatDeleteBtn = ((RelativeLayout) hasViews.findViewById(R.id.chatDeleteBtn));
        // This one is stored as a plain View with no cast.
        expressionWrite = hasViews.findViewById(R.id.expressionWrite);
        keyBordBtn = ((ImageButton) hasViews.findViewById(R.id.keyBordBtn));
        // The null checks mean a layout without one of these controls simply gets no listener
        // instead of a NullPointerException.
        if (chatBackBtn!= null) {
            chatBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All five listeners call the same clickEvent, so that method has to tell the
                    // sources apart by the view it receives.
                    ChatActivity_.this.clickEvent(view);
                }

            }
            );
        }
        if (smileBtn!= null) {
            smileBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.clickEvent(view);
                }

            }
            );
        }
        if (chatDeleteBtn!= null) {
            chatDeleteBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.clickEvent(view);
                }

            }
            );
        }
        if (keyBordBtn!= null) {
            keyBordBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.clickEvent(view);
                }

            }
            );
        }
        if (sendBtn!= null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.clickEvent(view);
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener is attached, so it can
        // rely on both.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the super call so onViewChanged sees the freshly set views,
        // and it repeats the binding on every content change.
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
     * Builds the launch Intent for ChatActivity_ and, in startForResult, sends it through the
     * fragment that created the builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatActivity_.class);
        }

        /**
         * The host activity is the context, so the fragment must already be attached; the fragment
         * is kept to start the activity later.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChatActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChatActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment, then the builder's own
         * Context, so onActivityResult reaches the caller that made the builder.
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

    }

}
