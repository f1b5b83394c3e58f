/*
 * Subclass of MessageFragment that binds its views and handlers. onCreate registers it with its
 * own notifier, and onCreateView inflates the message layout if the parent returns none.
 * onViewCreated fires the notifier so onViewChanged can look up the list, back button and refresh
 * layout by id, attach the back-click and item-click forwarding, and then run init. The nested
 * builder creates instances with arguments.
 */
package org.zentarix.mycenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class MessageFragment_
    extends MessageFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MessageFragment_.FragmentBuilder_ builder() {
        return new MessageFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns null outside the span between onCreateView and onDestroyView, since lookups are
     * scoped to this fragment's root view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is active only during this registration and the parent's onCreate;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.message_frg, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageListView = ((PullableListView) hasViews.findViewById(R.id.messageListView));
        messageBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.messageBackBtn));
        messagePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.messagePullToRefreshView));
        if (messageBackBtn!= null) {
            messageBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MessageFragment_.this.messageBackBtn();
                }

            }
            );
        }
        if (messageListView!= null) {
            // Forwards the raw list position, header included, to messageListView(int), which
            // subtracts the header itself.
            messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MessageFragment_.this.messageListView(position);
                }

            }
            );
        }
        // Called after binding because init uses messageListView and messagePullToRefreshView and
        // needs them set.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires this fragment's notifier, which calls onViewChanged with this fragment as the
        // source of view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageFragment_.FragmentBuilder_, MessageFragment>
    {


        @Override
        public MessageFragment build() {
            // Builds the subclass so the wiring is in place, with the builder's arguments
            // attached.
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
