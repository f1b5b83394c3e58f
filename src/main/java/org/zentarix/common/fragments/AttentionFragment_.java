/*
 * Binds AttentionFragment's views and click handlers from the attention layout. onCreate makes
 * this instance's OnViewChangedNotifier the current one while the fragment registers itself.
 * onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up each view, attach listeners that forward to the superclass's methods of
 * the same names, and finally call init(). Lookups go only through the kept root view, so they
 * work only between onCreateView and onDestroyView. Callers obtain instances through builder(),
 * which carries an argument Bundle into the new fragment.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.views.MyRelativeLayout;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.ebook.R;

public final class AttentionFragment_
    extends AttentionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView. It is null before that call and again after
     * onDestroyView, which is why findViewById yields null outside that window.
     */
    private View contentView_;
    /**
     * Per-instance notifier. Listeners registered while it is the current notifier receive the
     * notifyViewChanged call made in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AttentionFragment_.FragmentBuilder_ builder() {
        return new AttentionFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the old one. The old one
        // is restored after super.onCreate, so registrations made by init_ and by the superclass
        // land only in this fragment's notifier and not in whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins, and the layout is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.attention, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Dropping the reference before super.onDestroyView lets the old view tree be released and
        // makes later lookups return null instead of stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Called through the notifier once per view creation, so after a view is recreated every field
     * is rebound to the new views. Each cast throws ClassCastException if the id resolves to
     * another view type. An id missing from the layout leaves its field null, and the null checks
     * below then skip its listener.
     */
    public void onViewChanged(HasViews hasViews) {
        attentionLayout = ((LinearLayout) hasViews.findViewById(R.id.attentionLayout));
        attentionSearchPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.attentionSearchPullToRefreshView));
        attentionSearchResultListView = ((PullableListView) hasViews.findViewById(R.id.attentionSearchResultListView));
        attentionSearchBtn = ((ImageButton) hasViews.findViewById(R.id.attentionSearchBtn));
        attentionListView = ((PullableListView) hasViews.findViewById(R.id.attentionListView));
        attentionSearchCancelBtn = ((Button) hasViews.findViewById(R.id.attentionSearchCancelBtn));
        attentionSearchLayout = ((LinearLayout) hasViews.findViewById(R.id.attentionSearchLayout));
        attentionShieldingLayout = ((MyRelativeLayout) hasViews.findViewById(R.id.attentionShieldingLayout));
        attentionPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.attentionPullToRefreshView));
        attentionBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.attentionBackBtn));
        attentionSearchText = ((EditText) hasViews.findViewById(R.id.attentionSearchText));
        if (attentionSearchBtn!= null) {
            attentionSearchBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    attentionSearchBtn();
                }

            }
            );
        }
        if (attentionSearchCancelBtn!= null) {
            attentionSearchCancelBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    attentionSearchCancelBtn();
                }

            }
            );
        }
        if (attentionBackBtn!= null) {
            attentionBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    attentionBackBtn();
                }

            }
            );
        }
        if (attentionSearchResultListView!= null) {
            attentionSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position reaches the handler; the clicked row view and row id
                    // are dropped.
                    attentionSearchResultListView(position);
                }

            }
            );
        }
        if (attentionListView!= null) {
            attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    attentionListView(position);
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener is attached, so it can
        // use any of them.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AttentionFragment_.FragmentBuilder_, AttentionFragment>
    {


        @Override
        public AttentionFragment build() {
            // Returns the subclass instance typed as AttentionFragment, with whatever arguments
            // were placed in args through the builder.
            AttentionFragment_ fragment_ = new AttentionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
