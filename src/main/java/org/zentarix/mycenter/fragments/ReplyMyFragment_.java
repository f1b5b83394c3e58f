/*
 * Subclass of ReplyMyFragment that finds its views, wires the back button and then runs init.
 * onCreate makes this instance's notifier the current one while super.onCreate runs and registers
 * the fragment as its listener. onCreateView keeps the root view, and onViewCreated fires the
 * notifier, which calls onViewChanged. onViewChanged assigns the view fields before calling init,
 * because init uses them directly. Instances come from builder().
 */
package org.zentarix.mycenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.ebook.R;

public final class ReplyMyFragment_
    extends ReplyMyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered during onCreate and is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view held from onCreateView until onDestroyView; findViewById searches only inside it.
     */
    private View contentView_;

    /**
     * The builder returns this subclass; the view fields of ReplyMyFragment are assigned only
     * here.
     */
    public static ReplyMyFragment_.FragmentBuilder_ builder() {
        return new ReplyMyFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only for this call, so registerOnViewChangedListener inside
        // init_ reaches this instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is inflated without attaching it to the container; the fragment manager
            // adds it later.
            contentView_ = inflater.inflate(R.layout.my_reply_me_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the view tree is complete when onViewChanged looks
        // up ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null: the back listener is then skipped, but init would still use the
        // list and the refresh layout, so the layout must contain both.
        replyMyBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.reply_my_back_btn));
        replyMyListView = ((PullableListView) hasViews.findViewById(R.id.reply_me_listview));
        replyMyPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.reply_my_pull_refresh_view));
        if (replyMyBackBtn!= null) {
            replyMyBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    replyMyBackBtn();
                }
            });
        }
        // Runs last so init sees every bound field.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReplyMyFragment_.FragmentBuilder_, ReplyMyFragment>
    {


        @Override
        public ReplyMyFragment build() {
            // Arguments collected on the builder go to the new instance before it is returned.
            ReplyMyFragment_ fragment_ = new ReplyMyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
