/*
 * A subclass of ZoneDynamicFragment that connects it to the Android fragment lifecycle. During
 * onCreate it puts its own notifier in place and registers itself, then puts the previous notifier
 * back; here init_ only registers and calls no injection step. onCreateView keeps the root view,
 * and onViewCreated sends notifyViewChanged, which calls onViewChanged. onViewChanged binds six
 * view fields by id, sends back-to-top clicks to zoneBackTopBtn() and item taps to
 * zoneListView(position), and calls init last. FragmentBuilder_ creates this subclass with the
 * builder's arguments.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class ZoneDynamicFragment_
    extends ZoneDynamicFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, held from onCreateView until onDestroyView; findViewById returns null whenever it
     * is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ZoneDynamicFragment_.FragmentBuilder_ builder() {
        return new ZoneDynamicFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to this fragment's notifier, and the previous notifier is
        // put back afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_zonelayout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_zonelayout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so later lookups return null and not a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the current root view and may be null if the layout has no
        // view with that id.
        zoneChatBtn = ((ImageView) hasViews.findViewById(R.id.zoneChatBtn));
        zoneTitleTxt = ((TextView) hasViews.findViewById(R.id.zoneTitleTxt));
        zoneBackTopBtn = ((ImageView) hasViews.findViewById(R.id.zoneBackTopBtn));
        zoneListView = ((PullableListView) hasViews.findViewById(R.id.zoneListView));
        zonePullRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.zonePullRefreshView));
        zoneBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.zoneBackBtn));
        // A listener is attached only when the view was found.
        if (zoneBackTopBtn!= null) {
            zoneBackTopBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    zoneBackTopBtn();
                }

            }
            );
        }
        if (zoneListView!= null) {
            zoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes on the raw adapter position, which counts any header rows the list
                    // has.
                    zoneListView(position);
                }

            }
            );
        }
        // Called last, after all six fields are bound and both listeners are attached.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends notifyViewChanged, which calls onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ZoneDynamicFragment_.FragmentBuilder_ ,ZoneDynamicFragment>
    {


        @Override
        public ZoneDynamicFragment build() {
            // Builds this subclass with the builder's arguments, so the lifecycle wiring above is
            // in place.
            ZoneDynamicFragment_ fragment_ = new ZoneDynamicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
