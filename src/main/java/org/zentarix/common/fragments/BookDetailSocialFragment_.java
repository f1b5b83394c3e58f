/*
 * Subclass that binds the layout's views and the lifecycle hooks of BookDetailSocialFragment. In
 * onCreate it installs its own notifier and calls initInject before the base onCreate. After
 * onCreateView returns, onViewCreated fires the notifier. This reaches onViewChanged, which looks
 * up the four views, attaches the click and item-click listeners, and then calls init. The builder
 * creates instances of this subclass.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class BookDetailSocialFragment_
    extends BookDetailSocialFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView, serving findViewById; it is cleared in onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BookDetailSocialFragment_.FragmentBuilder_ builder() {
        return new BookDetailSocialFragment_.FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so initInject can already use mActivity from onAttach.
     * ZentaRixFragment has not yet created progressDialog at this point.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initInject();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null and
        // the listeners below are skipped.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration inside init_ attaches here, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the fragment's layout; attachToRoot is false because the
            // fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.dynamic, container, false);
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
        dynamicListView = ((PullableListView) hasViews.findViewById(R.id.dynamicListView));
        dynamicBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.dynamicBackBtn));
        dynamicTitleTxt = ((TextView) hasViews.findViewById(R.id.dynamicTitleTxt));
        dynamicPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.dynamicPullToRefreshView));
        // Guards against a layout without these ids, in which case that listener is simply not
        // attached.
        if (dynamicBackBtn!= null) {
            dynamicBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dynamicBackBtn();
                }

            }
            );
        }
        if (dynamicListView != null) {
            dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dynamicListView(position);
                }

            }
            );
        }
        // init runs only after all four fields are bound, since it uses the list and refresh views
        // at once.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has stored contentView_, so findViewById in onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookDetailSocialFragment_.FragmentBuilder_, BookDetailSocialFragment>
    {


        @Override
        public BookDetailSocialFragment build() {
            BookDetailSocialFragment_ fragment_ = new BookDetailSocialFragment_();
            // The args go only to setArguments; init reads the dynamicBundle field, so
            // setDynamicBundle must still be called on the result.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
