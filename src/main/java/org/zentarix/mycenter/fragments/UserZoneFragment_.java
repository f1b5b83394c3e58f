/*
 * Backs a user-zone screen with a fragment that inflates user_zone_layout when the superclass
 * supplies no view, then binds the layout's views and click handlers. During onCreate it swaps in
 * its own OnViewChangedNotifier so that it registers itself there. onViewCreated fires that
 * notifier, which calls onViewChanged. That method looks each view up through contentView_, sets
 * the fields, wires the clicks to the superclass methods and finally calls init. The nested
 * builder produces instances of this subclass with the builder's arguments attached.
 */
package org.zentarix.mycenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public final class UserZoneFragment_
    extends UserZoneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; null before it runs and after onDestroyView, so
     * findViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * Installed as the current notifier only while onCreate runs, so this fragment's registration
     * lands here rather than on whichever notifier was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs while onViewChangedNotifier_ is the current notifier, so this fragment becomes its
     * listener and later receives onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this fragment's notifier in for init_ and super.onCreate, then restores the
        // previous one, so registrations made in that span go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the layout is inflated only when it returns
        // null, with attachToRoot false so the container is not modified here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_zone_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups after the view is destroyed return null instead of
        // reaching the old tree.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById, so it relies on onCreateView
        // having set contentView_; an id not in the layout leaves its field null and the matching
        // listener below is skipped.
        userZoneMessageLayout = ((RelativeLayout) hasViews.findViewById(R.id.userZoneMessageLayout));
        userZoneSettingBtn = ((RelativeLayout) hasViews.findViewById(R.id.userZoneSettingBtn));
        userZoneMessageReminderLayout = ((LinearLayout) hasViews.findViewById(R.id.userZoneMessageReminderLayout));
        userZoneBackToTopBtn = ((ImageView) hasViews.findViewById(R.id.userZoneBackToTopBtn));
        userZoneListView = ((PullableListView) hasViews.findViewById(R.id.userZoneListView));
        userZonePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.userZonePullToRefreshView));
        userZoneMessageReminderTxt = ((TextView) hasViews.findViewById(R.id.userZoneMessageReminderTxt));
        if (userZoneSettingBtn != null) {
            userZoneSettingBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    userZoneSettingBtn();
                }
            });
        }
        if (userZoneMessageLayout!= null) {
        	userZoneMessageLayout.setOnClickListener(new View.OnClickListener() {
        		
        		
        		@Override
        		public void onClick(View view) {
        			userZoneMessageLayout();
        		}
        	});
        }
        if (userZoneBackToTopBtn!= null) {
        	userZoneBackToTopBtn.setOnClickListener(new View.OnClickListener() {
        		
        		
        		@Override
        		public void onClick(View view) {
        			userZoneBackToTopBtn();
        		}
        	});
        }
        if (userZoneListView!= null) {
        	// Only the clicked position is passed on; parent, row view and row id are dropped.
        	userZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {



				@Override
				public void onItemClick(AdapterView<?>  parent, View  view, int position,
						long id) {
					userZoneListView(position);
				}
        	});
        }
        // Runs last, after every field and listener is bound, and again each time a new view is
        // created.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source, after the superclass has
        // handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserZoneFragment>
    {


        @Override
        public UserZoneFragment build() {
            // Builds the subclass so the bindings above apply, and gives it the arguments bundle
            // collected by the builder.
            UserZoneFragment_ fragment_ = new UserZoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
