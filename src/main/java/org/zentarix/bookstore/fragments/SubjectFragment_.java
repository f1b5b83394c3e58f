/*
 * Subclass of SubjectFragment that binds its views and click handlers. During onCreate it
 * registers itself with its own notifier. onViewCreated fires that notifier, and onViewChanged
 * then looks up the four views by id, attaches the back-button and list-item listeners and finally
 * calls init. The content view is held only between onCreateView and onDestroyView, and
 * findViewById reads from it. The nested builder creates instances of this subclass with the
 * collected arguments.
 */
package org.zentarix.bookstore.fragments;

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

public final class SubjectFragment_ extends SubjectFragment implements HasViews, OnViewChangedListener {
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped so that registration in init_ lands on this instance's
		// notifier, then the previous one is restored so that other objects are unaffected.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier .replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so any lookup outside that
		// window yields null.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// The layout is inflated only if the superclass returned no view; the false flag
			// leaves attaching it to the container to the fragment framework.
			contentView_ = inflater.inflate(R.layout.fragment_subject, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Dropped so that findViewById stops reaching into a destroyed view hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SubjectFragment> {

		@Override
		public SubjectFragment build() {
			SubjectFragment_ fragment_ = new SubjectFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		subjectBackBtn = (RelativeLayout) hasViews.findViewById(R.id.subject_backBtn);
		subjectTitleTxt = (TextView) hasViews.findViewById(R.id.subject_title_txt);
		subjectListView = (PullableListView) hasViews.findViewById(R.id.subject_listView);
		subjectPullToRefreshView = (PullToRefreshLayout) hasViews.findViewById(R.id.subject_pullToRefreshView);
		// Listeners are attached only to views that were actually found in the layout.
		if (subjectBackBtn != null) {
			subjectBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					subjectBackBtn();
				}
			});
		}
		if (subjectListView != null) {
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					subjectListView(position);
				}
			});
		}
		// Called last, after all four fields are assigned, because init uses them.
		init();
	}

}
