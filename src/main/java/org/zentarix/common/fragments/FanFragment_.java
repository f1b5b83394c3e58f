/*
 * Subclass of FanFragment that inflates the layout, finds the six views by id, attaches the
 * back-button click and the list item click to the annotated methods, and then runs init. onCreate
 * puts this instance's notifier in place while it registers as the listener, then restores the
 * previous one. onViewCreated fires that notifier, which calls onViewChanged. The nested builder
 * creates instances carrying the builder's arguments, and zoneUid still has to be set on the
 * result before it is shown.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.ebook.R;

public final class FanFragment_ extends FanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FanFragment_() {
    }

    public static FanFragment_.FragmentBuilder_ builder() {
        return new FanFragment_.FragmentBuilder_();
    }

    /**
     * Registers with the notifier that onCreate has just made current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only the content view; returns null while no view exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after registration so this fragment's listener does
        // not leak onto a shared notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if there is one; otherwise the layout below is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fans_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared so lookups after teardown return null instead of reaching a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        fansLayoutPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.fansLayoutPullToRefreshView));
        fansNullLayout = ((RelativeLayout) hasViews.findViewById(R.id.fansNullLayout));
        fansLayoutHeadTxt = ((TextView) hasViews.findViewById(R.id.fansLayoutHeadTxt));
        fansLayoutListView = ((PullableListView) hasViews.findViewById(R.id.fansLayoutListView));
        fansLayout = ((LinearLayout) hasViews.findViewById(R.id.fansLayout));
        fansLayoutBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.fansLayoutBackBtn));
        if (fansLayoutBackBtn != null) {
            fansLayoutBackBtn.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    fansLayoutBackBtn();
                }

            }
            );
        }
        // The item listener passes the raw list position, header included; FanFragment subtracts
        // one for the header.
        if (fansLayoutListView != null) {
            fansLayoutListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    fansLayoutListView(position);
                }

            }
            );
        }
        // init runs only after every field is bound, since it uses the list, refresh layout and
        // empty-state view.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views through findViewById above, which now has a content view to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FanFragment_.FragmentBuilder_, FanFragment>
    {
        @Override
        public FanFragment build() {
            // Builds the subclass so the bindings apply; zoneUid is not among the arguments and
            // must be set separately.
            FanFragment_ fragment_ = new FanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
