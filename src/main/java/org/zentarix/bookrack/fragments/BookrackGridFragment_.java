/*
 * Wires the annotated fragment to its layout and listeners. onCreate runs initInject before the
 * base onCreate. onCreateView inflates gridfragment_layout when the base class returns no view.
 * onViewCreated then leads to onViewChanged, which binds the annotated fields, sets item-click
 * listeners that forward to the two click methods, and calls init. FragmentBuilder_ creates
 * instances of this subclass carrying the builder's arguments.
 */
package org.zentarix.bookrack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.GridViewForScrollView;
import org.zentarix.ebook.views.ListViewForScrollView;
import org.zentarix.ebook.views.OverScrollView;

public final class BookrackGridFragment_ extends BookrackGridFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static BookrackGridFragment_.FragmentBuilder_ builder() {
		return new BookrackGridFragment_.FragmentBuilder_();
	}

	@Override
	public View findViewById(int id) {
		// Returns null before the view is created and after it is destroyed.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this fragment's notifier while init_ registers the listener, so onViewCreated
		// can later notify it, then puts back the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		initInject();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.gridfragment_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onDestroyView() {
		// Cleared before the base call, so findViewById returns null from here on.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		bookrackRackListView = (ListViewForScrollView) hasViews.findViewById(R.id.bookrackRackListView);
		listOverscrollView = (OverScrollView) hasViews.findViewById(R.id.listOverscrollView);
		gridOverscrollView = (OverScrollView) hasViews.findViewById(R.id.gridOverscrollView);
		bookrackNullLayout = (LinearLayout) hasViews.findViewById(R.id.bookrackNullLayout);
		bookrackGridView = (GridViewForScrollView) hasViews.findViewById(R.id.bookrackGridView);
		if (bookrackGridView != null) {
			bookrackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					bookrackGridView(position);
				}
			});
		}
		if (bookrackRackListView != null) {
			bookrackRackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					bookrackRackListView(position);
				}
			});
		}

		// Runs only after every field is bound, because init uses all of them. A view missing from
		// the layout leaves its field null.
		init();
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<BookrackGridFragment_.FragmentBuilder_, BookrackGridFragment>
	{

		@Override
		public BookrackGridFragment build() {
			// Builds the generated subclass rather than the base class, so the lifecycle wiring
			// above takes effect.
			BookrackGridFragment_ fragment_ = new BookrackGridFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
