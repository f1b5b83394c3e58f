/*
 * A generated subclass that carries out the annotations on DynamicDetailFragment: it inflates the
 * layout, binds the four views by id, attaches the click listeners and then runs init. onCreate
 * installs this fragment's own notifier while init_ registers the listener and calls initInject,
 * then puts the previous notifier back. onViewCreated later fires that notifier, which calls
 * onViewChanged. Instances are made through builder().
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

public final class DynamicDetailFragment_ extends DynamicDetailFragment implements HasViews, OnViewChangedListener {

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static DynamicDetailFragment_.FragmentBuilder_ builder() {
		return new DynamicDetailFragment_.FragmentBuilder_();
	}

	/**
	 * Runs inside onCreate before super.onCreate, so the broadcast receiver is registered before
	 * the base class's creation logic.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		initInject();
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView has run and after onDestroyView.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registerOnViewChangedListener in init_ use onViewChangedNotifier_ rather
		// than whichever notifier was current; the old one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// If the base class supplies no view, the layout is inflated without attaching it to the
		// container.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.activity_dynamic_detial, container, false);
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
		// Views that are not found stay null and get no listener; init runs last, so it sees the
		// bound views.
		dynamicBackBtn = (RelativeLayout) hasViews.findViewById(R.id.dynamic_back_btn);
		dynamicListView = (PullableListView) hasViews.findViewById(R.id.dynamic_listView);
		dynamicPullToRefreshView = (PullToRefreshLayout) hasViews.findViewById(R.id.dynamic_pull_to_refresh_view);
		dynamicTitleTxt = (TextView) hasViews.findViewById(R.id.dynamic_title_txt);
		if (dynamicBackBtn != null) {
			dynamicBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dynamicBackBtn();
				}
			});
		}
		if (dynamicListView != null) {
			dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					dynamicListView(position);
				}
			});
		}
		init();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<DynamicDetailFragment_.FragmentBuilder_, DynamicDetailFragment>
	{

		@Override
		public DynamicDetailFragment build() {
			// The builder's args become the fragment's arguments, but the fragment reads
			// dynamicBundle, which still has to be set through setDynamicBundle.
			DynamicDetailFragment_ fragment = new DynamicDetailFragment_();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
