/*
 * Adds view creation and view binding to CatalogFragment. During onCreate the fragment installs
 * its own notifier, registers itself as a listener, and then restores the previous notifier.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, which binds the
 * expandable list and calls init to create the empty catalog lists.
 */
package org.zentarix.bookstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class CatalogFragment_
    extends CatalogFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CatalogFragment_ .FragmentBuilder_ builder() {
        return new CatalogFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed by onCreate, which is this fragment's own at that
        // point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null until onCreateView stores a root and again after onDestroyView
        // clears it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, register, create, restore: later registrations from other components go back to
        // their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_catalog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference before super so the destroyed view is not retained.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookCatalogListView = ((ExpandableListView) hasViews.findViewById(R.id.book_catalog_listview));
        // init is called only after the list view is bound, so getBookCatalogData can rely on both
        // the lists and the view once this has run.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification happens after super.onViewCreated, once contentView_ is set, so the id
        // lookup in onViewChanged finds the list.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CatalogFragment_.FragmentBuilder_, CatalogFragment>
    {


        @Override
        public CatalogFragment build() {
            CatalogFragment_ fragment_ = new CatalogFragment_();
            // The builder's accumulated argument bundle is set on the new instance before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
