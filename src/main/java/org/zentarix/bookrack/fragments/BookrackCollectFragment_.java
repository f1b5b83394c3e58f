/*
 * Binds the fragment's views and click listeners once its layout exists, then runs init. During
 * onCreate it swaps in its own view-change notifier so that registering itself lands there, and
 * restores the previous notifier afterwards. onViewCreated then fires that notifier, which calls
 * onViewChanged. The content view is held only between onCreateView and onDestroyView, and
 * findViewById searches only inside it. The nested builder creates this subclass with the given
 * arguments.
 */
package org.zentarix.bookrack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class BookrackCollectFragment_
    extends BookrackCollectFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the layout is inflated or after the view is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means it supplied no view, so the collect layout is inflated
        // here without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bookrack_collect, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, since registration goes to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id, hence the checks before attaching
        // listeners.
        bookracCollectListView = ((PullableListView) hasViews.findViewById(R.id.collect_book_list));
        mCollectPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.collect_layout));
        bookrackCollectEmpty = ((LinearLayout) hasViews.findViewById(R.id.bookrack_collect_empty_view));
        collectNullTologin = ((Button) hasViews.findViewById(R.id.collect_null_tologin));
        if (collectNullTologin!= null) {
            collectNullTologin.setOnClickListener(new CollectLoginClickListener(this));
        }
        if (bookracCollectListView!= null) {
            bookracCollectListView.setOnItemClickListener(new CollectItemClickListener(this));
        }
        // init runs only after every field is bound, on each view creation.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookrackCollectFragment>
    {


        @Override
        public BookrackCollectFragment build() {
            BookrackCollectFragment_ fragment_ = new BookrackCollectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
